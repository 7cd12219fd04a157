/*
 * Checks the server's reply for a newer app version. The notify_versionCode string is parsed as an
 * int and compared with the version code given at construction. Only when the server's value is
 * strictly greater is a link dialog opened with update_url. Failures and business errors are
 * ignored.
 */
package com.torridor.bte;

import com.b.a.d.c;
import com.torridor.bte.common.ApiCallback;
import com.torridor.bte.util.DialogUtils;
import com.torridor.bte.util.JsonUtils;

import org.json.JSONException;

class UpdateCheckCallback extends ApiCallback{
	
	final MainActivity activity;
	final int currentVersionCode;
	
	UpdateCheckCallback(MainActivity mainActivity, int versionCode){
		this.activity = mainActivity;
		this.currentVersionCode = versionCode;
	}

	@Override
	public void onFailure(c e, String resultJson) {

	}

	@Override
	public void onSuccess(Object response) {
		try {
			String updateUrl = JsonUtils.getValue(response.toString(), "update_url").toString();
			String updateVersionCode = JsonUtils.getValue(response.toString(), "notify_versionCode").toString();
			int newVersionCode = Integer.valueOf(updateVersionCode);
			// With a current code of 5, a server value of "7" opens the dialog, while "5" or "4"
			// does nothing.
			if (this.currentVersionCode < newVersionCode) {
				DialogUtils.createLinkDialog(activity, updateUrl);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onBusinessError(Object response) {
		
	}

}
