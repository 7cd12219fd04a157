/*
 * Lists the logged-in user's articles with paging. initData posts a request for up to 10 rows to
 * the user-operate endpoint, and UserArticleCallback appends or replaces rows in newsList, which
 * the adapter draws. onScroll asks for the next page when the footer comes into view, unless
 * loadingMore, noMoreData or searching is set. searchNews filters the held rows in memory and
 * refreshList restores them. The static firstLoad decides whether a down load reaches the server
 * or just shows what is held.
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

public class UserArticleFragment extends SkippingFragment implements
        AbsListView.OnScrollListener, DataInitializer {

    private ListView listView;
    private View footerView;
    /**
     * Switches the list area between loading, list, empty and error states.
     */
    SimpleStateView loadingHelper;
    LinearLayout loadMoreLayout;
    private Animation loadingAnimation;
    NewsListAdapter adapter;
    List<NewsData> newsList;
    ImageView loadingIcon;
    private int pageIndex;
    private ApiClient requester;
    boolean loadingMore;
    boolean noMoreData;
    /**
     * Static, so one value is shared by every instance; onCreate sets it and a successful reply
     * clears it.
     */
    public static boolean firstLoad;
    private ScrollListener scrollListener;
    /**
     * True while a search result is shown; it stops paging, so new pages are not mixed into
     * filtered rows.
     */
    private boolean searching;

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Position 0 is the spacer header, so data row 1 is placed offset pixels below the top. With
     * offset 0 and the list already scrolled past the header, nothing moves and the user keeps
     * their place.
     */
    public void scrollToOffset(int offset) {
        if (offset != 0 || listView.getFirstVisiblePosition() < 1) {
            listView.setSelectionFromTop(1, offset);
        }
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Matches titles with String.contains, so matching is case-sensitive and an empty keyword
     * keeps every row. The adapter gets the result list, and newsList itself is not changed here,
     * so refreshList can bring it back.
     */
    public void searchNews(String keyword) {
        if (!App.isLoggedIn()) {
            return;
        }
        if (newsList == null) {
            return;
        }
        if (newsList.size() == 0) {
            return;
        }
        searching = true;
        List<NewsData> results = new ArrayList<NewsData>();
        for (int i = 0; i < newsList.size(); i++) {
            if (newsList.get(i).getTitle().contains(keyword)) {
                results.add(newsList.get(i));
            }
        }

        adapter.setItems(results);
        adapter.notifyDataSetChanged();
        if (adapter.isEmpty()) {
            loadingHelper.showEmptyState();
        } else {
            loadingHelper.showList();
        }
    }

    /**
     * Refresh current list using cached data
     */
    public void refreshList() {
        // Restores the full held list after a search and lets paging resume.
        if (!App.isLoggedIn()) {
            return;
        }
        if (newsList == null || newsList.size() == 0) {
            loadingHelper.showEmptyState();
        } else {
            loadingHelper.showList();
            adapter.setItems(newsList);
            adapter.notifyDataSetChanged();
        }
        searching = false;
    }

    public void setPageIndex(int index) {
        pageIndex = index;
    }

    @Override
    public void initData(Object mode) {
        if (listView == null) {
            return;
        }
        if (firstLoad || mode.equals("up")) {
            loadingMore = true;
            // Only display loading when initially loading the list
            if (newsList == null || newsList.size() == 0) {
                loadingHelper.showLoading();
            }
            RequestParams params = new RequestParams();
            params.putParam("type", 3);
            if (mode.equals("up")) {
                // The next page starts after the rows already held: with 20 rows, start is 20 and
                // num asks for 10 more.
                params.putParam("start", newsList.size());
                params.putParam("num", 10);
            } else {
                params.putParam("start", 0);
                params.putParam("num", 10);
            }
            params.putParam("session_id", App.sessionId);
            requester.postRequest(getActivity(),
                    ApiUrls.USER_OPERATE_URL, params,
                    new UserArticleCallback(this, mode));
        } else {
            if (newsList == null || newsList.size() == 0) {
                loadingHelper.showEmptyState();
            } else {
                loadingHelper.showList();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and adapter are built here, not in onCreateView, so a rebuilt view reattaches
        // the same adapter and rows.
        newsList = new ArrayList<NewsData>();
        adapter = new NewsListAdapter(newsList, getActivity());
        requester = new ApiClient();
        // Setting the shared flag makes the next initData go to the server.
        firstLoad = true;
        loadingMore = false;
        noMoreData = false;
        searching = false;
        loadingAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.refresh_rotate);
        loadingAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_user_article,
                container, false);
        footerView = inflater.inflate(R.layout.load_more_layout, null);
        loadingIcon = (ImageView) footerView.findViewById(R.id.loading_icon);
        loadMoreLayout = (LinearLayout) footerView
                .findViewById(R.id.load_more_layout);
        listView = (ListView) layout.findViewById(R.id.article_list);
        // The header takes list position 0, and the footer carries the load-more spinner, which
        // stays hidden until paging starts.
        listView.addHeaderView(inflater
                .inflate(R.layout.home_header_space, null));
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        loadMoreLayout.setVisibility(View.GONE);
        loadingHelper = new SimpleStateView(getActivity(), listView, this);
        return layout;
    }

    @Override
    public void onResume() {
        // Each resume calls initData with down, which reaches the server only while firstLoad is
        // set; without a login the error state shows.
        super.onResume();
        if (App.isLoggedIn()) {
            initData("down");
        } else {
            loadingHelper.showErrorState();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount, pageIndex);
        }
        // totalItemCount includes the header and footer, so this holds once the footer row is on
        // screen.
        if (listView.getLastVisiblePosition() == totalItemCount - 1) {
            // loadingMore keeps a burst of scroll events from requesting the same page twice.
            if (!loadingMore && !noMoreData && !searching) {
                loadMoreLayout.setVisibility(View.VISIBLE);
                loadingIcon.startAnimation(loadingAnimation);
                initData("up");
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void setOnFragmentSkippingListener(FragmentSkipListener fragmentSkipListener) {
    }

}
