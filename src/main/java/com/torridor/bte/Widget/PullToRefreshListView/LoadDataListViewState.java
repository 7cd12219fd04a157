package com.torridor.bte.Widget.PullToRefreshListView;

/**
 * 数据读取的状态量
 */
enum LoadDataListViewState {
	
	/**
	 * AUTOREFRESH means idle: the next time the footer is reached, loading starts.
	 */
	AUTOREFRESH,     //自动刷新
	REFRESHING;      //刷新中
}
