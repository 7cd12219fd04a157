/*
 * Runs on the springback thread: it shows the done state, waits 800 ms, then slides the header up
 * in 20 steps through uiHandler messages.
 */
package com.torridor.bte.Widget.PullToRefreshListView;

/**
 * 回弹线程
 */
class SpringbackRunnable implements Runnable {
	final PullToRefreshListView listView;
	SpringbackRunnable(PullToRefreshListView listView) {
		this.listView = listView;
	}
	
	/**
	 * 完成回弹工作
	 */
	public void run() {
		try {
			listView.paddingTop = 0;
			listView.uiHandler.sendEmptyMessage(PullToRefreshListView.SHOW_REFRESH_COMPLETE);
			Thread.sleep(800);
			//定义动画效果
			float speed = listView.headerViewHeight/20.0F;
			for(int i=0;i<20;i++) {
				// paddingTop is an int, so each += truncates; a height of 90 gives steps of 4.5
				// that reach only 80, and SPRINGBACK_COMPLETE then sets the exact hidden offset.
				listView.paddingTop += speed;
				listView.uiHandler.sendEmptyMessage(PullToRefreshListView.SPRINGBACK_REFRESH_VIEW);
				Thread.sleep(10);
			}
			listView.uiHandler.sendEmptyMessage(PullToRefreshListView.SPRINGBACK_COMPLETE);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
}
