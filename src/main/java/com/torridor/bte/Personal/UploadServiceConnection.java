/*
 * Gives UploadManagerActivity the UploadBinder of the bound upload service once binding completes.
 * Until then the activity's field stays null, and the steps that need it are skipped.
 */
package com.torridor.bte.Personal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.torridor.bte.Service.UploadBinder;

class UploadServiceConnection implements ServiceConnection {

	final UploadManagerActivity activity;

	UploadServiceConnection(UploadManagerActivity target) {
		activity = target;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder iBinder) {
		activity.uploadBinder = (UploadBinder) iBinder;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}
}
