/*
 * Pull-down handler for the home list. If the ad video is playing, it saves its position in the
 * static HomeFragment.adCurrentPosition and stops it. It then reloads all home data through
 * initData(null).
 */
package com.torridor.bte.Home;

import com.torridor.bte.Widget.PullToRefreshListView.OnPullDownToRefreshListener;

// 下拉刷新事件
class HomeRefreshListener implements OnPullDownToRefreshListener {
	/** 对父级对象的引用 */
	final HomeFragment homeFragment;

	HomeRefreshListener(HomeFragment homeFragment){
		this.homeFragment = homeFragment;
	}

	@Override
	public void onPullToRefresh() {
		if (homeFragment.homeADView != null && homeFragment.homeADView.isPlaying()) {
			// 如果广告在播放，则停止播放，并且记录停止的位置，以便resume时继续播放
			HomeFragment.adCurrentPosition = homeFragment.homeADView.getCurrentPosition();
			homeFragment.homeADView.stop();
		}
		// 重新加载数据
		homeFragment.initData(null);
	}

}
