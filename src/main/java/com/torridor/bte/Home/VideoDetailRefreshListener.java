/*
 * Pull-down listener for the detail screen. It reloads through initData("down") unless requesting
 * shows that another request is in progress.
 */
package com.torridor.bte.Home;

import com.torridor.bte.Widget.PullToRefreshListView.OnPullDownToRefreshListener;

// 下拉刷新事件
class VideoDetailRefreshListener implements OnPullDownToRefreshListener {
	/** 对父级对象的引用 */
	final VideoDetailActivity activity;

	VideoDetailRefreshListener(VideoDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPullToRefresh() {
		if (!activity.requesting) {
			activity.initData("down");
		}
	}

}
