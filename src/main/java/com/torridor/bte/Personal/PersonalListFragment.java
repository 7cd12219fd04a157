/*
 * Shows the logged-in user's news items in a paged list with a header row and a loading footer.
 * onResume asks initData for the first page with mode "down", and reaching the footer while
 * scrolling asks for the next page with "up". Both requests post to the user-operate endpoint with
 * a PersonalListCallback. The loading, noMoreData and searching flags gate further page requests.
 * filterNews shows a title-filtered copy of the cache until refreshList puts the full list back.
 */
package com.torridor.bte.Personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torridor.bte.App;
import com.torridor.bte.R;
import com.torridor.bte.Serializable.NewsData;
import com.torridor.bte.SkippingFragment;
import com.torridor.bte.adapter.NewsListAdapter;
import com.torridor.bte.common.ApiClient;
import com.torridor.bte.common.RequestParams;
import com.torridor.bte.common.SimpleStateView;
import com.torridor.bte.listener.DataInitializer;
import com.torridor.bte.listener.FragmentSkipListener;
import com.torridor.bte.listener.ScrollListener;
import com.torridor.bte.common.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class PersonalListFragment extends SkippingFragment implements OnScrollListener,
		DataInitializer {
	private View footerView;
	/**
	 * Passed unchanged to the external scroll listener on every scroll event and set from outside
	 * through setPageIndex.
	 */
	private int pageIndex;
	SimpleStateView loadingHelper;
	ImageView loadingIcon;
	private Animation spinAnimation;
	private ListView listView;
	List<NewsData> newsList;
	LinearLayout footerLayout;
	NewsListAdapter adapter;
	private ApiClient httpClient;
	boolean loading;
	boolean noMoreData;
	/**
	 * Static, so every instance shares it; onCreate sets it true, and while it is false a "down"
	 * call to initData only redraws from the cached list.
	 */
	public static boolean firstLoad;

	private ScrollListener scrollListener;

	private boolean searching;

	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * Puts the first data row (position 1, just after the header) at the given pixel offset from
	 * the top; a zero offset is applied only while the header is still the first visible row.
	 */
	public void scrollToOffset(int offset) {
		if (offset != 0 || listView.getFirstVisiblePosition() < 1) {
			listView.setSelectionFromTop(1, offset);
		}
	}

	public void setScrollListener(ScrollListener sl) {
		scrollListener = sl;
	}

	@Override
	public void setOnFragmentSkippingListener(FragmentSkipListener listener) {

	}

	/**
	 * Runs only when logged in and items are cached, and sets searching so onScroll stops fetching
	 * pages. The match is a case-sensitive substring test on the title: keyword "a" keeps "Day"
	 * but drops "DAY", and an empty keyword keeps every item. newsList itself is not changed.
	 */
	public void filterNews(String keyword) {
		if (App.isLoggedIn() && newsList != null && newsList.size() != 0) {
			searching = true;
			List<NewsData> newList = new ArrayList<NewsData>();
			for (int index = 0; index < newsList.size(); index++) {
				if (newsList.get(index).getTitle().contains(keyword)) {
					newList.add(newsList.get(index));
				}
			}


			adapter.setItems(newList);
			adapter.notifyDataSetChanged();
			if (adapter.isEmpty()) {
				loadingHelper.showEmptyState();
			} else {
				loadingHelper.showList();
			}
		}
	}

	/**
	 * Points the adapter back at the full cached list and clears searching, which lets paging run
	 * again; with an empty cache only the empty state is shown and the adapter keeps its current
	 * items.
	 */
	public void refreshList() {
		if (App.isLoggedIn()) {
			if (newsList == null || newsList.size() == 0) {
				loadingHelper.showEmptyState();
			} else {
				loadingHelper.showList();
				adapter.setItems(newsList);
				adapter.notifyDataSetChanged();
			}
			searching = false;
		}
	}

	public void setPageIndex(int index) {
		pageIndex = index;
	}

	/**
	 * mode is compared with "up" through equals, so a null mode throws, and any other value counts
	 * as a first-page request; nothing happens before onCreateView has built the list view.
	 */
	@Override
	public void initData(Object mode) {
		if (listView != null) {
			// Only the first load or a "load more" request goes to the server
			if (!firstLoad && !mode.equals("up")) {
				if (newsList == null || newsList.size() == 0)
					loadingHelper.showEmptyState();
				else

					loadingHelper.showList();
				return;
			}
			// Set before the request goes out, so onScroll cannot start a second page while this
			// one is pending.
			loading = true;
			// The full loading state is used only when nothing is cached; a "load more" shows the
			// footer spinner instead.
			if (newsList == null || newsList.size() == 0) {
				loadingHelper.showLoading();
			}
			RequestParams params = new RequestParams();
			params.putParam("type", 4);
			// Paging is by offset: with 20 items cached, "up" asks for start 20 and num 10, while
			// any other mode starts again from 0.
			if (mode.equals("up")) {
				params.putParam("start", newsList.size());
				params.putParam("num", 10);
			} else {
				params.putParam("start", 0);
				params.putParam("num", 10);
			}

			params.putParam("session_id", App.sessionId);
			// The callback receives this fragment together with the mode of the request.
			httpClient.postRequest(getActivity(),
					ApiUrls.USER_OPERATE_URL, params, new PersonalListCallback(
							this, mode));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		newsList = new ArrayList<NewsData>();
		adapter = new NewsListAdapter(newsList, getActivity());
		httpClient = new ApiClient();
		// Each new instance resets the shared flag, so its first onResume fetches from the server.
		firstLoad = true;
		loading = false;
		noMoreData = false;
		searching = false;
		spinAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotating_emission);
		// A linear interpolator keeps the footer spinner turning at a constant speed.
		spinAnimation.setInterpolator(new LinearInterpolator());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_newslist, container, false);

		footerView = inflater.inflate(R.layout.listview_footer, null);

		loadingIcon = (ImageView) footerView.findViewById(R.id.loading_icon_1);
		footerLayout = (LinearLayout) footerView.findViewById(R.id.footer_layout);
		listView = (ListView) view.findViewById(R.id.newslist_listview);
		View headView = inflater.inflate(R.layout.listview_header_container, null);
		// The header occupies list position 0, so data rows begin at 1, which is the position
		// scrollToOffset targets.
		listView.addHeaderView(headView);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		// The footer stays hidden until onScroll reaches it and starts a page load.
		footerLayout.setVisibility(View.GONE);

		loadingHelper = new SimpleStateView(getActivity(), listView, this);


		return view;
	}

	@Override
	public void onResume() {

		super.onResume();
		// When logged out, the error state is shown and no request is sent.
		if (App.isLoggedIn()) {
			initData("down");
		} else {
			loadingHelper.showErrorState();
		}
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount,
					pageIndex);
		}
		// Load the next page once the footer is reached
		if (listView.getLastVisiblePosition() == totalItemCount - 1 && !loading && !noMoreData
				&& !searching) {
			footerLayout.setVisibility(View.VISIBLE);
			loadingIcon.startAnimation(spinAnimation);
			initData("up");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
