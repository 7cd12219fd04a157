/*
 * Hosts the personal page: a header with the user's name, avatar and four counts, a tab bar, and a
 * ViewPager over four child lists (history, collect, evaluate, make). Header data comes from the
 * initialize request; PersonalInitCallback caches the values in this fragment's package-visible
 * fields and, after a pull refresh, tells all four children to reload. Each child forwards its
 * scroll events here through ScrollListener, and onScroll slides the tab bar with the visible list
 * and moves pullState between the states that onTouchPull uses to drive the pull-down refresh
 * view. A search runs in the current tab and is cancelled whenever the tab changes or the fragment
 * pauses.
 */
package com.torridor.bte.Personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridor.bte.App;
import com.torridor.bte.R;
import com.torridor.bte.SkippingFragment;
import com.torridor.bte.Widget.CustomLoadingView;
import com.torridor.bte.adapter.PagerFragmentAdapter;
import com.torridor.bte.common.ApiClient;
import com.torridor.bte.common.RequestParams;
import com.torridor.bte.listener.DataInitializer;
import com.torridor.bte.listener.FragmentSkipListener;
import com.torridor.bte.listener.ScrollListener;
import com.torridor.bte.util.DensityUtils;
import com.torridor.bte.util.DialogUtils;
import com.torridor.bte.util.ToastUtils;
import com.torridor.bte.common.ApiUrls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Fragment to display the user's Personal page and the corresponding sub
 * contents.
 */
public class PersonalFragment extends SkippingFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener, DataInitializer,
        ScrollListener {
	private ViewPager pager;
	private ArrayList<Fragment> fragments;
	private int pageIndex;
	private ApiClient requestClient;

	private LinearLayout tabBar;
	// History
	private ImageView historyIcon;
	private TextView historyLabel;
	/**
	 * Count views are package-visible so PersonalInitCallback can write the server values into
	 * them directly.
	 */
	TextView historyCount;
	// Collect
	private ImageView collectIcon;
	private TextView collectLabel;
	TextView collectCount;
	// Evaluate
	private ImageView evaluateIcon;
	private TextView evaluateLabel;
	TextView evaluateCount;
	// Make
	private ImageView makeIcon;
	private TextView makeLabel;
	TextView makeCount;

	// User information
	private LinearLayout loggedInLayout;
	ImageView avatar;
	TextView userName;
	private Button loginButton;

	// Values loaded from the server
	String userNameText;
	/**
	 * Cached copies of the last server reply, letting initData redraw the header without a request
	 * while needRefresh is false.
	 */
	String avatarUrl;
	String historyCountText;
	String collectCountText;
	String evaluateCountText;
	String makeCountText;

	// Search bar
	private LinearLayout searchResultBar;
	private TextView searchResultText;
	private EditText searchInput;
	private ImageView searchClose;

	private ImageView headerIcon;
	private TextView headerTitle;

	private Dialog loadingDialog;

	// Fragments
	NewsListFragment historyFragment;
	/**
	 * The child fragments are package-visible so PersonalInitCallback can call initData on each
	 * after a pull refresh.
	 */
	UserNewsFragment collectFragment;
	UserArticleFragment evaluateFragment;
	PersonalListFragment makeFragment;

	/**
	 * Pixel sizes from dimension resources: tabTopOffset is added to the scroll distance once the
	 * first row has scrolled off, and tabBarOffset - tabTopOffset is the lowest translation the
	 * tab bar may reach.
	 */
	private int tabTopOffset;
	private int tabBarOffset;

	private CustomLoadingView refreshView;
	/**
	 * Y of the touch where the current pull began; pull distance is measured from it.
	 */
	private float touchStartY;
	/**
	 * 30dp in pixels. The refresh view rests at -pullThreshold, and a release with it at
	 * +pullThreshold or lower triggers a refresh.
	 */
	private float pullThreshold;

	private boolean searching;
	private InputMethodManager inputMethodManager;
	/**
	 * Tab the running search was started in; cancelling uses it even after the pager has moved, so
	 * the right child restores its list.
	 */
	private int searchTab;
	/**
	 * Package-visible so PersonalInitCallback can return it to PREPARED when a pull refresh
	 * completes.
	 */
	PullState pullState;
	/**
	 * True while an initialize request is outstanding, so initData does not post a second one;
	 * every PersonalInitCallback outcome clears it.
	 */
	boolean initRequested;
	/**
	 * Static and shared with PersonalInitCallback; when true, initData requests header data
	 * instead of redrawing cached values.
	 */
	public static boolean needRefresh;


	/**
	 * Calculate pull distance.
	 *
	 * @param view
	 *            The sub-fragment ListView.
	 * @return Distance between header top and scrolling top.
	 */
	private int computeScrollOffset(AbsListView view) {
		// Estimates the scrolled distance from the first visible child, taking every row as tall
		// as that child. At position 0 with top -40 the result is 40; at position 2 with top -10,
		// height 100 and tabTopOffset 50 it is -(-10 - 200) + 50 = 260.
		View first = view.getChildAt(0);
		if (first == null) {
    		// With no rows laid out the list counts as being at the top, which lets onScroll mark
    		// the pull as PREPARED.
    		return 0;
    	} else {
    		int position = view.getFirstVisiblePosition();
    		int offset = 0;
    		// From position 1 on, the first row is off screen and tabTopOffset is added, which
    		// pushes the tab bar toward its lowest translation in onScroll.
    		if (position >= 1)
    			offset = tabTopOffset;
    		return -(first.getTop() - first.getHeight() * position) + offset;
    	}
	}


	/**
	 * Helper method to reset refresh view position and rotation state.
	 */
	final void resetPullView() {
		// Hides the refresh view at its rest position and turns rotation permission off; nothing
		// changes when it is already there.
		if (refreshView.getTranslationY() != -pullThreshold) {
			refreshView.setTranslationY(-pullThreshold);
			refreshView.setRotationPermission(false);
		}
	}


	/**
	 * Update tab icon colors when switching to a different tab.
	 *
	 * @param position
	 *            Tab selected.
	 */
	private void updateTabs(int position) {
		Resources res = getResources();
		// Each case sets the header icon and title for the chosen tab, the highlighted icon and
		// colour on that tab, and the plain icon and grey on the other three. A position outside 0
		// to 3 changes nothing.
		switch (position) {
			case 0:
			headerIcon.setImageResource(R.drawable.personal_history_icon);
			headerTitle.setText(R.string.personal_activity_history);
			historyIcon.setImageResource(R.drawable.personal_history_icon_hl);
			historyLabel.setTextColor(res.getColor(R.color.personal_highlight));
			historyCount.setTextColor(res.getColor(R.color.personal_highlight));
			collectIcon.setImageResource(R.drawable.personal_collect_icon);
			collectLabel.setTextColor(res.getColor(R.color.grey_deep));
			collectCount.setTextColor(res.getColor(R.color.grey_deep));
			evaluateIcon.setImageResource(R.drawable.personal_evaluate_icon);
			evaluateLabel.setTextColor(res.getColor(R.color.grey_deep));
			evaluateCount.setTextColor(res.getColor(R.color.grey_deep));
			makeIcon.setImageResource(R.drawable.personal_make_icon);
			makeLabel.setTextColor(res.getColor(R.color.grey_deep));
			makeCount.setTextColor(res.getColor(R.color.grey_deep));
			break;
		case 1:
			headerIcon.setImageResource(R.drawable.personal_collect_icon);
			headerTitle.setText(R.string.personal_activity_collect);
			historyIcon.setImageResource(R.drawable.personal_history_icon);
			historyLabel.setTextColor(res.getColor(R.color.grey_deep));
			historyCount.setTextColor(res.getColor(R.color.grey_deep));
			collectIcon.setImageResource(R.drawable.personal_collect_icon_hl);
			collectLabel
					.setTextColor(res.getColor(R.color.personal_highlight));
			collectCount.setTextColor(res.getColor(R.color.personal_highlight));
			evaluateIcon.setImageResource(R.drawable.personal_evaluate_icon);
			evaluateLabel.setTextColor(res.getColor(R.color.grey_deep));
			evaluateCount.setTextColor(res.getColor(R.color.grey_deep));
			makeIcon.setImageResource(R.drawable.personal_make_icon);
			makeLabel.setTextColor(res.getColor(R.color.grey_deep));
			makeCount.setTextColor(res.getColor(R.color.grey_deep));
			break;
		case 2:
			headerIcon.setImageResource(R.drawable.personal_evaluate_icon);
			headerTitle.setText(R.string.personal_activity_evaluate);
			historyIcon.setImageResource(R.drawable.personal_history_icon);
			historyLabel.setTextColor(res.getColor(R.color.grey_deep));
			historyCount.setTextColor(res.getColor(R.color.grey_deep));
			collectIcon.setImageResource(R.drawable.personal_collect_icon);
			collectLabel.setTextColor(res.getColor(R.color.grey_deep));
			collectCount.setTextColor(res.getColor(R.color.grey_deep));
			evaluateIcon
					.setImageResource(R.drawable.personal_evaluate_icon_hl);
			evaluateLabel
					.setTextColor(res.getColor(R.color.personal_highlight));
			evaluateCount
					.setTextColor(res.getColor(R.color.personal_highlight));
			makeIcon.setImageResource(R.drawable.personal_make_icon);
			makeLabel.setTextColor(res.getColor(R.color.grey_deep));
			makeCount.setTextColor(res.getColor(R.color.grey_deep));
			break;
		case 3:
			headerIcon.setImageResource(R.drawable.personal_make_icon);
			headerTitle.setText(R.string.personal_activity_make);
			historyIcon.setImageResource(R.drawable.personal_history_icon);
			historyLabel.setTextColor(res.getColor(R.color.grey_deep));
			historyCount.setTextColor(res.getColor(R.color.grey_deep));
			collectIcon.setImageResource(R.drawable.personal_collect_icon);
			collectLabel.setTextColor(res.getColor(R.color.grey_deep));
			collectCount.setTextColor(res.getColor(R.color.grey_deep));
			evaluateIcon.setImageResource(R.drawable.personal_evaluate_icon);
			evaluateLabel.setTextColor(res.getColor(R.color.grey_deep));
			evaluateCount.setTextColor(res.getColor(R.color.grey_deep));
			makeIcon.setImageResource(R.drawable.personal_make_icon_hl);
			makeLabel.setTextColor(res.getColor(R.color.personal_highlight));
			makeCount.setTextColor(res.getColor(R.color.personal_highlight));
			break;
		}
	}


	/**
	 * Set search mode of the sub-fragment.
	 *
	 * @param fragIndex
	 *            Fragment to perform search.
	 * @param mode
	 *            Search is activated
	 * @param keyword
	 *            Search target
	 */
	private void setSearchMode(int fragIndex, boolean mode, String keyword) {
    	// Set before the switch so onClick, onPageSelected and onPause know whether a search still
    	// needs cancelling.
    	searching = mode;

    	// Each branch clears the input box. Starting a search shows the keyword in the result bar
    	// and has the child filter its rows; cancelling hides the bar and has the child restore
    	// its full list. keyword is read only when mode is true, which is why cancelling callers
    	// pass null.
    	switch (fragIndex) {
        	case 0:
            	if (mode) {
            		searchInput.setText("");
            		searchResultBar.setVisibility(View.VISIBLE);
            		searchResultText.setText(keyword);
            		historyFragment.search(keyword);
            	} else {
            		searchInput.setText("");
            		searchResultBar.setVisibility(View.GONE);
            		historyFragment.reloadList();
            	}
            	break;
        	case 1:
            	if (mode) {
            		searchInput.setText("");
            		searchResultBar.setVisibility(View.VISIBLE);
            		searchResultText.setText(keyword);
            		collectFragment.searchNews(keyword);
            	} else {
            		searchInput.setText("");
            		searchResultBar.setVisibility(View.GONE);
            		collectFragment.refreshList();
            	}
            	break;
        	case 2:
            	if (mode) {
            		searchInput.setText("");
            		searchResultBar.setVisibility(View.VISIBLE);
            		searchResultText.setText(keyword);
            		evaluateFragment.searchNews(keyword);
            	} else {
            		searchInput.setText("");
            		searchResultBar.setVisibility(View.GONE);
            		evaluateFragment.refreshList();
            	}
            	break;
        	case 3:
            	if (mode) {
            		searchInput.setText("");
            		searchResultBar.setVisibility(View.VISIBLE);
            		searchResultText.setText(keyword);
            		makeFragment.filterNews(keyword);
            	} else {
            		searchInput.setText("");
            		searchResultBar.setVisibility(View.GONE);
            		makeFragment.refreshList();
            	}
            	break;
    	}
    }


	@Override
	public void setOnFragmentSkippingListener(FragmentSkipListener listener) {

	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int offset) {
    	// offset carries the reporting child's page index; scrolls from children that are not on
    	// screen are ignored.
    	if (pager.getCurrentItem() == offset) {
        	int scrollOffset = computeScrollOffset(view);
        	// At the very top a pull may begin: any state other than PREPARED or PULLING_DOWN,
        	// including REFRESHING, becomes PREPARED.
        	if (scrollOffset == 0) {
            	if ((pullState != PullState.PREPARED)
                    	&& (pullState != PullState.PULLING_DOWN))
                	pullState = PullState.PREPARED;
        	} else {
            	// Scrolling away during a refresh hides the refresh view; the request itself keeps
            	// running.
            	if (pullState == PullState.REFRESHING) {
                	resetPullView();
            	}
            	pullState = PullState.SCROLLING;
        	}
        	// The tab bar moves up pixel for pixel with the list but stops at tabBarOffset -
        	// tabTopOffset. With that floor at -200, a 120px scroll gives -120 and a 300px scroll
        	// stays at -200.
        	float translation = Math.max(-scrollOffset, tabBarOffset - tabTopOffset);
        	tabBar.setTranslationY(translation);
    	}
	}

	/**
	 * Handles the pull-down-to-refresh gesture.
	 *
	 * @param event
	 * @return True if the event had been handled.
	 */
	public boolean onTouchPull(MotionEvent event) {
		switch (event.getAction()) {
    	case MotionEvent.ACTION_UP:
        	// On release past the threshold while logged in, a refresh starts and the view is
        	// parked at 0 with rotation on until PersonalInitCallback calls resetPullView;
        	// otherwise it snaps back to its hidden rest position.
        	if (pullState == PullState.PULLING_DOWN) {
            	if (refreshView.getTranslationY() >= pullThreshold && App.isLoggedIn()) {
                	needRefresh = true;
                	initData("down");

                	refreshView.setTranslationY(0);
                	refreshView.setRotationPermission(true);
                	pullState = PullState.REFRESHING;
            	} else {
                	refreshView.setTranslationY(-pullThreshold);
                	pullState = PullState.PREPARED;
            	}
        	}
        	break;

    	case MotionEvent.ACTION_MOVE:
        	// A move can also begin the pull, covering a gesture whose ACTION_DOWN arrived before
        	// the state was PREPARED.
        	if (pullState == PullState.PREPARED) {
            	touchStartY = event.getY();
            	pullState = PullState.PULLING_DOWN;
        	}
        	if (pullState == PullState.PULLING_DOWN) {
            	float curY = event.getY();
            	float yDiff = curY - touchStartY;
            	// Finger travel is divided by three. With pullThreshold 90px the view rests at
            	// -90; a 540px drag gives 180 - 90 = 90, just enough to refresh on release.
            	yDiff /= 3;
            	refreshView.setTranslationY(yDiff - pullThreshold);
            	// Reports the move as handled only while the view sits below its rest position; an
            	// upward drag from the start point returns false.
            	if (refreshView.getTranslationY() > -pullThreshold) {
                	return true;
            	}
        	}
        	break;

    	case MotionEvent.ACTION_DOWN:
        	if (pullState == PullState.PREPARED) {
            	touchStartY = event.getY();
            	pullState = PullState.PULLING_DOWN;
        	}
        	break;
    	}
        return false;
    }

	/**
	 * Request header information from the server when a refresh is needed,
	 * otherwise show the locally stored header info.
	 *
	 * @param mode
	 *            "down" to also refresh all sub-fragments after loading.
	 */
	@Override
	public void initData(Object mode) {
		// With no refresh needed, the header is redrawn from the cached strings and no request is
		// sent.
		if (!needRefresh) {
            userName.setText(userNameText);
            historyCount.setText(historyCountText);
            collectCount.setText(collectCountText);
            evaluateCount.setText(evaluateCountText);
            makeCount.setText(makeCountText);
            ImageLoader.getInstance().displayImage(avatarUrl, avatar);
		} else if (!initRequested) {
        	// Set before posting, so a second call while the reply is pending, such as onResume
        	// during a pull refresh, does not send another request.
        	initRequested = true;

        	RequestParams para = new RequestParams();
        	para.putParam("session_id", App.sessionId);

        	requestClient.postRequest(getActivity(),
                    ApiUrls.INITIALIZE_URL, para,
                    new PersonalInitCallback(this, mode));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tab_history:
				// Changing tabs first cancels any running search, restoring the list in the tab
				// that ran it.
				if (searching) {
					setSearchMode(searchTab, false, null);
				}
				pager.setCurrentItem(0);
				break;
			case R.id.tab_collect:
				if (searching) {
					setSearchMode(searchTab, false, null);
				}
				pager.setCurrentItem(1);
				break;
			case R.id.tab_evaluate:
				if (searching) {
					setSearchMode(searchTab, false, null);
				}
				pager.setCurrentItem(2);
				break;
			case R.id.tab_make:
				if (searching) {
					setSearchMode(searchTab, false, null);
				}
				pager.setCurrentItem(3);
				break;
			case R.id.search_action:
            	// The keyboard is hidden before any checks, so it closes even when the search is
            	// refused.
            	inputMethodManager.hideSoftInputFromWindow(
                    	searchInput.getWindowToken(), 0);

            	if (!App.isLoggedIn()) {
            		ToastUtils.showToast(getActivity(), getString(R.string.login_warning));
            		break;
            	}
            	String keyword = searchInput.getText().toString().trim();
            	// The keyword is trimmed first, so an entry of only spaces does nothing.
            	if (keyword == null || keyword.equals(""))
                	break;
            	// Records the tab so a later cancel reaches the same child.
            	searchTab = pager.getCurrentItem();
            	setSearchMode(pager.getCurrentItem(), true, keyword);
            	break;
			case R.id.search_close:
            	setSearchMode(searchTab, false, null);
            	break;
			case R.id.user_edit:
            // Both the edit label and the logged-in header open the profile screen.
            case R.id.user_info_layout:
				Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
				startActivity(intent);
				break;
			case R.id.user_login:
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragments = new ArrayList<Fragment>();
    	// The four children are created once per fragment; their order in fragments must match the
    	// page indices set below and the positions used by updateTabs, onPageSelected and onClick.
    	historyFragment = new NewsListFragment();
    	collectFragment = new UserNewsFragment();
    	evaluateFragment = new UserArticleFragment();
    	makeFragment = new PersonalListFragment();

    	fragments.add(historyFragment);
    	fragments.add(collectFragment);
    	fragments.add(evaluateFragment);
    	fragments.add(makeFragment);

    	// These indices come back through onScroll, where they are compared with the pager's
    	// current item.
    	historyFragment.setPageIndex(0);
    	collectFragment.setPageIndex(1);
    	evaluateFragment.setPageIndex(2);
    	makeFragment.setPageIndex(3);

    	historyFragment.setScrollListener(this);
    	collectFragment.setScrollListener(this);
    	evaluateFragment.setScrollListener(this);
        makeFragment.setScrollListener(this);

        // 30dp converted to pixels for this screen's density.
        pullThreshold = DensityUtils.dpToPx(getActivity(), 30);
        touchStartY = 0;
        tabTopOffset = getResources().getDimensionPixelSize(R.dimen.personal_tab_top_offset);
        tabBarOffset = getResources().getDimensionPixelSize(R.dimen.personal_tab_bar_offset);

        // Starts out needing a fresh header, so the first initData posts a request.
        needRefresh = true;
        requestClient = new ApiClient();
        initRequested = false;
        searching = false;
        pageIndex = 0;
        // Stays SCROLLING until onScroll reports the visible list at its top.
        pullState = PullState.SCROLLING;

        loadingDialog = DialogUtils.createTextDialog(getActivity(),
                R.string.loading_dialog_text1);

        inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_mine, container,
				false);
		headerIcon = (ImageView) rootView.findViewById(R.id.header_icon);
		headerTitle = (TextView) rootView.findViewById(R.id.header_title);

		pager = (ViewPager) rootView.findViewById(R.id.tab_viewpager);
		avatar = (ImageView) rootView.findViewById(R.id.user_avatar);
		userName = (TextView) rootView.findViewById(R.id.username_text);
		loggedInLayout = (LinearLayout) rootView.findViewById(R.id.user_info_layout);
		loginButton = (Button) rootView.findViewById(R.id.user_login);

		tabBar = (LinearLayout) rootView.findViewById(R.id.tab_bar);
		historyIcon = (ImageView) rootView.findViewById(R.id.tab_history_icon);
		historyLabel = (TextView) rootView.findViewById(R.id.tab_history_label);
		historyCount = (TextView) rootView.findViewById(R.id.tab_history_count);
		collectIcon = (ImageView) rootView.findViewById(R.id.tab_collect_icon);
		collectLabel = (TextView) rootView.findViewById(R.id.tab_collect_label);
		collectCount = (TextView) rootView.findViewById(R.id.tab_collect_count);
		evaluateIcon = (ImageView) rootView.findViewById(R.id.tab_evaluate_icon);
		evaluateLabel = (TextView) rootView.findViewById(R.id.tab_evaluate_label);
		evaluateCount = (TextView) rootView.findViewById(R.id.tab_evaluate_count);
		makeIcon = (ImageView) rootView.findViewById(R.id.tab_make_icon);
		makeLabel = (TextView) rootView.findViewById(R.id.tab_make_label);
		makeCount = (TextView) rootView.findViewById(R.id.tab_make_count);

		searchInput = (EditText) rootView.findViewById(R.id.search_box);
		searchResultText = (TextView) rootView.findViewById(R.id.search_text);
		searchClose = (ImageView) rootView.findViewById(R.id.search_close);
		searchResultBar = (LinearLayout) rootView.findViewById(R.id.search_result_bar);

		refreshView = (CustomLoadingView) rootView.findViewById(R.id.pull_down_header);

		TextView editButton = (TextView) rootView.findViewById(R.id.user_edit);
		LinearLayout historyTab = (LinearLayout) rootView.findViewById(R.id.tab_history);
		LinearLayout collectTab = (LinearLayout) rootView.findViewById(R.id.tab_collect);
		LinearLayout evaluateTab = (LinearLayout) rootView.findViewById(R.id.tab_evaluate);
		LinearLayout makeTab = (LinearLayout) rootView.findViewById(R.id.tab_make);
		ImageView searchButton = (ImageView) rootView.findViewById(R.id.search_action);

		// The refresh view starts hidden at its rest position.
		refreshView.setTranslationY(-pullThreshold);
		// getChildFragmentManager makes the four pages children of this fragment.
		pager.setAdapter(new PagerFragmentAdapter(getChildFragmentManager(),
				fragments));
		pager.setOnPageChangeListener(this);
		pager.setCurrentItem(0);
		// updateTabs is called directly so the header and tab colours match page 0 from the start.
		updateTabs(0);

		searchResultBar.setVisibility(View.GONE);

		loggedInLayout.setOnClickListener(this);
		loginButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        historyTab.setOnClickListener(this);
        collectTab.setOnClickListener(this);
        evaluateTab.setOnClickListener(this);
        makeTab.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchClose.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
    	updateTabs(position);
    	// A search belongs to one tab, so moving to another page cancels it.
    	if (searching) {
    		setSearchMode(searchTab, false, null);
    	}
    	// The new page is positioned at the tab bar's current bottom edge, height plus
    	// translation: a 120px bar translated by -80 gives 40px. The history child uses
    	// scrollListFromTop and the others scrollToOffset.
    	switch (position) {
        	case 0:
            	historyFragment.scrollListFromTop((int) (tabBar.getHeight() + tabBar
            			.getTranslationY()));
            	break;
        	case 1:
           	 	collectFragment.scrollToOffset((int) (tabBar.getHeight() + tabBar
            			.getTranslationY()));
            	break;
        	case 2:
            	evaluateFragment.scrollToOffset((int) (tabBar.getHeight() + tabBar
            			.getTranslationY()));
            	break;
        	case 3:
            	makeFragment.scrollToOffset((int) (tabBar.getHeight() + tabBar
            			.getTranslationY()));
            	break;
    	}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPause() {
		super.onPause();

		// Leaving the page ends any search, so the lists come back unfiltered.
		if (searching) {
			setSearchMode(searchTab, false, null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

        // First check if user had logged in, then decide which header to show.
        if (!App.isLoggedIn()) {
            loggedInLayout.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);

            // Logged out, the counts are cleared so earlier values are not left showing.
            historyCount.setText("");
            collectCount.setText("");
            evaluateCount.setText("");
            makeCount.setText("");
        } else {
            loggedInLayout.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);

            // LoginCallback raises App.loggedIn after a successful login; it is consumed here and
            // flags the header and every child to reload for the new session.
            if (App.loggedIn) {
                needRefresh = true;
                App.loggedIn = false;

                NewsListFragment.needRefresh = true;
                UserNewsFragment.firstLoad = true;
                UserArticleFragment.firstLoad = true;
                PersonalListFragment.firstLoad = true;
            }
            // With a null mode only the header is refreshed; PersonalInitCallback cascades to the
            // children only for "down".
            initData(null);
        }
	}
}
