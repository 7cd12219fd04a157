/*
 * Carries out the springback messages on its looper's thread: it shows the done text and image,
 * moves the header by the shared paddingTop, then hides the header and resets refreshState to
 * REFRESHED with the pull prompt.
 */
package com.torridor.bte.Widget.PullToRefreshListView;

import android.os.Handler;
import android.os.Message;

import com.torridor.bte.R;

/**
 * 刷新的Handler
 */
class UiHandler extends Handler {
	
	final PullToRefreshListView listView;
	
	UiHandler(PullToRefreshListView listView) {
		this.listView = listView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case PullToRefreshListView.SHOW_REFRESH_COMPLETE:
			listView.tv_header_loadingText.setText(R.string.pull_read_complete);
			listView.iv_header_loadingImage.clearAnimation();
			listView.iv_header_loadingImage.setImageResource(R.drawable.uitp_done);
			break;
		case PullToRefreshListView.SPRINGBACK_REFRESH_VIEW:
			// paddingTop counts up toward headerViewHeight, so negating it slides the header up
			// until it is hidden.
			listView.headerView.setPadding(0, -listView.paddingTop, 0, 0);  //渲染过程相对复杂为防止占用UI线程，采用子线程处理，然后进行UI刷新   
			break;
		case PullToRefreshListView.SPRINGBACK_COMPLETE:
			// A new pull can start only after this message, since ACTION_DOWN moves to DOWNPULLING
			// only from REFRESHED.
			listView.refreshState = RefreshListViewState.REFRESHED;
			listView.headerView.setPadding(0, -listView.headerViewHeight, 0, 0);
			listView.tv_header_loadingText.setText(R.string.pull_for_more);
			listView.iv_header_loadingImage.setImageResource(R.drawable.uitp_arrow_up);
			break;
		}
	}
}
