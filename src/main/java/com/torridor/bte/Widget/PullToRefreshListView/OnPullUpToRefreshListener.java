package com.torridor.bte.Widget.PullToRefreshListView;

/**
 * 上拉读取更多数据的回调接口
 */
public interface OnPullUpToRefreshListener {
	/**
	 * 读取数据
	 */
	void onLoadMoreData();
}
