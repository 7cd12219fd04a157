/*
 * Hands the download service's binder to DownloadManagerActivity once binding completes, by
 * casting it to DownloadBinder and storing it in the activity's field.
 */
package com.torridor.bte.Personal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.torridor.bte.Service.DownloadBinder;

class DownloadServiceConnection implements ServiceConnection {

	final DownloadManagerActivity activity;

	DownloadServiceConnection(DownloadManagerActivity target) {
		activity = target;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		activity.downloadBinder = (DownloadBinder) binder;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

}
