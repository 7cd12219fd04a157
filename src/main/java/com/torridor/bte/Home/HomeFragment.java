/*
 * Drives the home tab: an advertisement carousel sits as the header of a pull-to-refresh news
 * list, and a state view covers loading, empty and error pages. initData sends the advert request
 * and requestHomeListData sends the news request; each callback receives this fragment.
 * createADImageList turns adverts into image views for the carousel. The data lists live from
 * onCreate onward, while the carousel and list views are rebuilt in each onCreateView and dropped
 * in onDestroyView. Static adCurrentPosition carries the carousel page across pauses, visibility
 * changes and view recreation.
 */
package com.torridor.bte.Home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torridor.bte.R;
import com.torridor.bte.SkippingFragment;
import com.torridor.bte.Serializable.Advertisement;
import com.torridor.bte.Serializable.NewsAreaAndContent;
import com.torridor.bte.Widget.HomeADView;
import com.torridor.bte.Widget.PullToRefreshListView.PullToRefreshListView;
import com.torridor.bte.adapter.NewsAreaAdapter;
import com.torridor.bte.common.ApiClient;
import com.torridor.bte.common.PageStateView;
import com.torridor.bte.common.RequestParams;
import com.torridor.bte.listener.DataInitializer;
import com.torridor.bte.listener.FragmentSkipListener;
import com.torridor.bte.common.ApiUrls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends SkippingFragment implements View.OnClickListener ,DataInitializer{
	
	private ApiClient client;
	
	/**
	 * Carousel page saved whenever playback stops or the view is destroyed, and handed back on the
	 * next setImageList.
	 */
	public static int adCurrentPosition = 0;
	
	public static long refreshTime = 0;
	
	HomeADView homeADView;
	
	List<Advertisement> adList;
	
	private ArrayList<View> adViewList;	
		
	/**
	 * Kept parallel to adViewList: index i holds the video id of the advert whose image is at
	 * index i.
	 */
	private List<String> adVideoIdList;
	
	List<NewsAreaAndContent> homePageDataList;
	
	/**
	 * When set and news is already present, the next initData triggers the list's pull-to-refresh
	 * animation once, then clears the flag.
	 */
	public static boolean autoRefresh;
	
    NewsAreaAdapter homePageAdapter;
    
    PullToRefreshListView homePageListView;
    
    PageStateView stateView;
    
    private FragmentSkipListener skippingListener;
    
    /**
     * Set once initData has sent its advert request. While it is true, initData sends nothing and
     * onResume does not restart the carousel.
     */
    boolean serverState;
    
    private boolean isViewBeenDestroyed;
	
	/**
	 * 1:show empty state
	 * 2:show error state
	 * 3:show loading state
	 */
	int networkState;
		
	/**
	 * Posts an empty parameter set to the news endpoint.
	 */
	final void requestHomeListData() {
		RequestParams params = new RequestParams();
		
		client.postRequest(getActivity(), ApiUrls.NEWS_URL, params, new HomeDataCallback(this));
	}
	
	/**
	 * Rebuilds both lists together: one full-size, stretched ImageView per advert, with its
	 * picture loaded through the shared ImageLoader. An empty adList leaves the previous views
	 * untouched.
	 */
	final void createADImageList() {
		if(adList.size() != 0) {
			adViewList.clear();
			adVideoIdList.clear();
			
			for (int i = 0; i < adList.size(); i++) {
				ImageView iv = new ImageView(getActivity());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				iv.setLayoutParams(lp);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				
				adViewList.add(iv);
				
				ImageLoader.getInstance().displayImage(adList.get(i).getAd_pic(), iv);
				adVideoIdList.add(adList.get(i).getVideo_id());
			}
			
			// After onDestroyView the lists wait for the next onCreateView.
			if(homeADView == null) return;
			// Passes the saved page along and starts playback only when the carousel is stopped.
			homeADView.setImageList(adViewList, adVideoIdList, adCurrentPosition);
			
			if(!homeADView.isPlaying()) {
				homeADView.play();
			}
		}
	}
	
	/**
	 * 初始化时候调用，网络信息以及数据加载
	 */
	@Override
	public void initData(Object obj) {
		if(!serverState) {
			RequestParams params = new RequestParams();
			
			// With no news yet, the list swaps to the state view showing loading. If the view does
			// not exist yet, the method returns before serverState is set, so a later call
			// retries.
			if(homePageDataList == null || homePageDataList.size() == 0) {
				autoRefresh = false;
				
				if(homePageListView == null) return;
				
				homePageListView.exchangeView(true);
				stateView.showLoading();
			} else {
				if(autoRefresh) {
					autoRefresh = false;
					homePageListView.autoRefresh();
				}
			}
			
			serverState = true;
			networkState = 3;
			// networkState 3 tells onResume to show either the loading page or the list, depending
			// on whether news has arrived.
			client.postRequest(getActivity(), ApiUrls.ADVERT_URL, params, new HomeAdDataCallback(this));
			}
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		adViewList = new ArrayList<View>();
		adList = new ArrayList<Advertisement>();
		homePageDataList = new ArrayList<NewsAreaAndContent>();
		adVideoIdList = new ArrayList<String>();
		client = new ApiClient();
		serverState = false;
		autoRefresh = false;
		refreshTime = 0;
		// Integer.MAX_VALUE / 2 (1073741823) is the page given to the carousel until it reports a
		// position of its own.
		adCurrentPosition = Integer.MAX_VALUE / 2;
		networkState = 0;
		// True until onCreateView builds the views. onResume and setUserVisibleHint check it
		// before starting playback.
		isViewBeenDestroyed = true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_home_layout, container, false);
		
		homePageListView = (PullToRefreshListView) view.findViewById(R.id.home_page_content);
		homeADView = new HomeADView(getActivity());
		// Adverts kept from an earlier view are re-attached right away, without waiting for a new
		// response.
		if(adViewList != null && adViewList.size() != 0) {
			homeADView.setImageList(adViewList, adVideoIdList, adCurrentPosition);
			homeADView.play();
		}
		homePageListView.addHeaderView(homeADView);
		homePageListView.setFooterLoadingPermission(false);
		homePageAdapter = new NewsAreaAdapter(homePageDataList, getActivity());
		homePageListView.setAdapter(homePageAdapter);
		homePageListView.setOnDownToRefreshListener(new HomeRefreshListener(this));
		
		stateView = new PageStateView(getActivity(), homePageListView, this);
		isViewBeenDestroyed = false;
		
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The page is saved before teardown so the next onCreateView resumes from it. Nulling
		// homeADView makes createADImageList stop short of the carousel.
		adCurrentPosition = homeADView.getCurrentPosition();
		homeADView.stop();
		homeADView.removeViewPager();
		
		homeADView = null;
		
		isViewBeenDestroyed = true;
	}
	
	@Override
	public void onPause() {
		super.onPause();

		if(homeADView != null) {
			if(homeADView.isPlaying()) {
				adCurrentPosition = homeADView.getCurrentPosition();
				homeADView.stop();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// networkState 0 means no request has been made. With no news, the skip listener is asked
		// for homepage_refresh at index 0.
		if(networkState == 0) {
			if(homePageDataList.size() == 0) {
				if(skippingListener != null) {
					Bundle args = new Bundle();
					args.putString("function", "homepage_refresh");

					skippingListener.onSkip(0, args);
				}
			}
			
			if(homeADView != null) {
				if(!homeADView.isPlaying() && !isViewBeenDestroyed && !serverState) {
					homeADView.play();
				}
			}
		} else {
			// Otherwise the page matching the last network state is restored: 1 empty, 2 error, 3
			// loading or list.
			if(networkState == 1) {
				stateView.showEmptyState();
			} else if (networkState == 2) {
				stateView.showErrorState();
			} else if (networkState == 3) {
				if(homePageDataList == null || homePageDataList.size() == 0) {
					stateView.showLoading();
				} else {
					stateView.showList();
				}
			}
		}
	}

	@Override
	public void setOnFragmentSkippingListener(
			FragmentSkipListener listener) {
		this.skippingListener = listener;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Stops the carousel when the tab is hidden, saving its page, and restarts it when the tab
		// is shown again while the view exists.
		if(isVisibleToUser) {
			if(homeADView != null && !homeADView.isPlaying() && !isViewBeenDestroyed) {
				homeADView.play();
			}
		} else {
			if(homeADView != null && homeADView.isPlaying()) {
				adCurrentPosition = homeADView.getCurrentPosition();
				homeADView.stop();
			}
		}
	}
}
