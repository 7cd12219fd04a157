/*
 * Pull-up listener for the detail comment list. It asks the activity for the next page with
 * initData("up"), and does nothing while a request is already running.
 */
package com.torridor.bte.Home;

import com.torridor.bte.Widget.PullToRefreshListView.OnPullUpToRefreshListener;

class VideoDetailLoadMoreListener implements
		OnPullUpToRefreshListener {
	/** 对父级对象的引用 */
	final VideoDetailActivity activity;

	VideoDetailLoadMoreListener(VideoDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onLoadMoreData() {
		if (!activity.requesting) {
			activity.initData("up");
		}
	}

}
