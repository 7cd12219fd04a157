/*
 * Shows the history tab of the personal page: a paged list of news fetched from the server ten
 * items at a time, with a title search over the rows already loaded. initData posts the request,
 * and NewsLoadCallback writes the reply back into newsList, adapter, loadingStatus and the
 * loadingMore and noMoreData flags, which are package-visible for that reason. Reaching the end of
 * the list in onScroll asks for the next page, and every scroll is also forwarded with pageIndex
 * to the parent's ScrollListener so the shared tab bar can follow. The static needRefresh flag is
 * shared with PersonalFragment and PersonalInitCallback to force a reload from the first item.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torridor.bte.App;
import com.torridor.bte.R;
import com.torridor.bte.SkippingFragment;
import com.torridor.bte.Serializable.NewsData;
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

/**
 * Fragment to display history news list.
 */
public class NewsListFragment extends SkippingFragment implements
        AbsListView.OnScrollListener, DataInitializer {
	private ListView listView;
	ImageView loadMoreIcon;
	LinearLayout loadMoreLayout;
	SimpleStateView loadingStatus;

	NewsListAdapter adapter;
	private ApiClient requestClient;
	private View footerView;
	List<NewsData> newsList;
	private ScrollListener scrollListener;
	private Animation spinAnimation;

	/**
	 * Index reported with each scroll; PersonalFragment compares it with the pager's current item
	 * so only the visible tab moves the tab bar.
	 */
	private int pageIndex;
	/**
	 * True while a page request is in flight; stops onScroll from sending another request before
	 * the reply arrives.
	 */
	boolean loadingMore;
	/**
	 * Set by NewsLoadCallback when a reply brings fewer than ten items, which ends next-page
	 * requests.
	 */
	boolean noMoreData;
	/**
	 * While filtered results are shown, reaching the end of the list must not load more pages.
	 */
	private boolean searching;
	/**
	 * Static, so it spans all instances; when true, initData fetches from the first item even in
	 * "down" mode.
	 */
	public static boolean needRefresh;

	public int getPageIndex() {
    	return pageIndex;
    }


	/**
	 * List position adjustment helper.
	 *
	 * @param offset
	 *            Distance from the top of the ListView.
	 */
	public void scrollListFromTop(int offset) {
		// Position 1 is the first data row, because position 0 is the header added in
		// onCreateView. With offset 0 the list is moved only while the header is still showing, so
		// a list already scrolled past it stays put; any other offset pins row 1 that many pixels
		// below the top.
		if (offset == 0) {
			if (listView.getFirstVisiblePosition() < 1) {
				listView.setSelectionFromTop(1, offset);
			}
		} else {
			listView.setSelectionFromTop(1, offset);
		}
	}


	/**
	 * Set scroll listener to synchronize scrolling of the tabs.
	 *
	 * @param listener
	 */
	public void setScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}


	/**
	 * Used to search the currently displayed news.
	 *
	 * @param content
	 *            Search string.
	 */
	public void search(String content) {
		if (App.isLoggedIn()) {
			if (newsList != null && newsList.size() != 0) {
				// Matching is a case-sensitive substring test on titles of rows already loaded,
				// with no request; newsList itself is left unchanged here so reloadList can
				// restore it. searching stays true until reloadList.
				searching = true;
				List<NewsData> results = new ArrayList<NewsData>();
				for (int i = 0; i < newsList.size(); i++) {
					if (newsList.get(i).getTitle().contains(content))
                    	results.add(newsList.get(i));
				}
				adapter.setItems(results);
				adapter.notifyDataSetChanged();
				if (adapter.isEmpty()) {
					loadingStatus.showEmptyState();
				} else {
					loadingStatus.showList();
				}
			}
		}
	}


	/**
	 * Reload the list after search is finished.
	 */
	public void reloadList() {
		if (App.isLoggedIn()) {
			if (newsList != null && newsList.size() != 0) {
				loadingStatus.showList();
				// Hands the full list back to the adapter in place of the filtered results set by
				// search.
				adapter.setItems(newsList);
				adapter.notifyDataSetChanged();
			} else {
				loadingStatus.showEmptyState();
			}
			// Cleared even when the list is empty, so paging can resume.
			searching = false;
		}
	}


	/**
	 * Set the value reported to the scroll listener with each scroll event.
	 *
	 * @param index
	 *            Index identifying this list.
	 */
	public void setPageIndex(int index) {
		pageIndex = index;
	}


	@Override
	public void setOnFragmentSkippingListener(FragmentSkipListener listener) {

	}


	@Override
	public void initData(Object mode) {
		// Callers such as PersonalInitCallback can reach this before onCreateView has run; with no
		// list view there is nothing to update.
		if (listView == null) {
			return;
		}
		// mode must be non-null in this branch: it is compared with "up" (next page) and otherwise
		// treated as a reload.
		if (needRefresh || mode.equals("up")) {
			loadingMore = true;
    		// The full-screen loading state appears only for an empty list; a next-page load keeps
    		// the rows visible and uses the footer spinner.
    		if (newsList == null || newsList.size() == 0)
    			loadingStatus.showLoading();

			RequestParams requestParams = new RequestParams();
			requestParams.putParam("type", 1);
			if (mode.equals("up")) {
				// Paging is by offset: with 20 rows loaded, the request asks for 10 items starting
				// at 20.
				requestParams.putParam("start", newsList.size());
				requestParams.putParam("num", 10);
			} else {
				// A reload asks for the first ten items, which NewsLoadCallback puts in place of
				// the current rows.
				requestParams.putParam("start", 0);
				requestParams.putParam("num", 10);
			}
			requestParams.putParam("session_id", App.sessionId);
			requestClient.postRequest(getActivity(),
					ApiUrls.USER_OPERATE_URL, requestParams,
					new NewsLoadCallback(this, mode));
		} else {
			// No request is needed: the rows already loaded are shown as they are, or the empty
			// state if there are none.
			if (newsList == null || newsList.size() == 0) {
				loadingStatus.showEmptyState();
			} else {
				loadingStatus.showList();
			}
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		newsList = new ArrayList<NewsData>();
		adapter = new NewsListAdapter(newsList, getActivity());
		requestClient = new ApiClient();

		// A new fragment starts flagged for refresh, so its first initData fetches from the first
		// item.
		needRefresh = true;
		loadingMore = false;
		noMoreData = false;
		searching = false;

		spinAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.spin_refresh);
		// A linear interpolator keeps the footer icon spinning at a constant speed.
		spinAnimation.setInterpolator(new LinearInterpolator());
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_list, container,
				false);
		// The footer holds the load-more spinner; it stays hidden until onScroll reaches the end
		// of the list.
		footerView = inflater.inflate(R.layout.load_more_footer, null);
		loadMoreIcon = (ImageView) footerView
				.findViewById(R.id.pull_to_refresh_image);
		loadMoreLayout = (LinearLayout) footerView
				.findViewById(R.id.load_more_layout);
		listView = (ListView) rootView.findViewById(R.id.common_listview);
		View headerView = inflater.inflate(R.layout.personal_news_header, null);
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		loadMoreLayout.setVisibility(View.GONE);
		// loadingStatus switches this list between loading, empty, error and list display, and is
		// given this fragment as its DataInitializer.
		loadingStatus = new SimpleStateView(getActivity(), listView, this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (App.isLoggedIn()) {
			// A "down" call only reaches the server while needRefresh is set; otherwise it
			// re-displays what is already loaded.
			initData("down");
		} else {
			loadingStatus.showErrorState();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount, pageIndex);
		}
		// Header and footer both count in totalItemCount, so the last position is the footer. With
		// 10 rows, totalItemCount is 12 and the trigger fires once position 11 is visible. The
		// three flags keep this to one request at a time, none after the last page and none during
		// a search.
		if (listView.getLastVisiblePosition() == (totalItemCount - 1)
				&& !loadingMore && !noMoreData && !searching) {
			loadMoreLayout.setVisibility(View.VISIBLE);
			loadMoreIcon.startAnimation(spinAnimation);
			initData("up");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
