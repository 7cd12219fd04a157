/*
 * Redraws the download manager's list when a broadcast carries the extra refresh set to the string
 * refresh, using the adapter held by the activity passed in.
 */
package com.torridor.bte.Personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadRefreshReceiver extends BroadcastReceiver {

	final DownloadManagerActivity activity;

	DownloadRefreshReceiver(DownloadManagerActivity target) {
		activity = target;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String refresh = intent.getStringExtra("refresh");
		// The adapter check skips broadcasts that arrive before the activity has built its
		// adapter.
		if (refresh != null && activity.adapter != null) {
			if (refresh.equals("refresh")) {
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
