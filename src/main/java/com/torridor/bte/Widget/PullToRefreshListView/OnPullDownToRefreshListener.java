/*
 * Callback the list invokes when the header is released past its refresh threshold.
 */
package com.torridor.bte.Widget.PullToRefreshListView;

public interface OnPullDownToRefreshListener {
	/**
	 * 数据刷新的回调接口
	 */
	void onPullToRefresh();
}
