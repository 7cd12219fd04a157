package com.torridor.bte.Widget.PullToRefreshListView;

/**
* 表示当前拉伸到达的位置
*/
enum RefreshListViewState {
	/**
	 * The cycle is REFRESHED, then DOWNPULLING on touch at the top, STARTREFRESH past the
	 * threshold, REFRESHING on release, and REFRESHED again after the spring-back.
	 */
	DOWNPULLING,       //开始下拉，即Touch向下运动
	STARTREFRESH,      //松开刷新的状态，即freedow
	REFRESHING,        //刷新中，即状态触发，释放之后刷新中
	REFRESHED;         //刷新完成，即手指松开后弹回刷新完毕
}
