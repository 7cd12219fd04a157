/*
 * Reads the "upload_broadcast_key" extra for UploadManagerActivity: "refresh" redraws the upload
 * adapter, and "init_data" reloads through the activity's initData.
 */
package com.torridor.bte.Personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UploadBroadcastReceiver extends BroadcastReceiver {
	final UploadManagerActivity activity;

	UploadBroadcastReceiver(UploadManagerActivity uma) {
		activity=uma;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String bundleInfo = intent.getStringExtra("upload_broadcast_key");
		// A broadcast without the extra, or one that arrives before the adapter exists, is
		// ignored; other values do nothing.
		if (bundleInfo != null && activity.adapter != null) {
			if (bundleInfo.equals("refresh")) {
				activity.adapter.notifyDataSetChanged();
			} else if (bundleInfo.equals("init_data")) {
				activity.initData(null);
			}
		}
	}

}
