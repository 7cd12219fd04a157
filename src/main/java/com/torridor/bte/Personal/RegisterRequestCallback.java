/*
 * Handles the server's reply to a registration sent from RegisterActivity. Every outcome closes
 * the activity's loading dialog and clears its registering flag. On success the reply's report
 * text is toasted. When result is the text "true", the activity's username and the trimmed
 * session_id become the saved app session, a Register event is recorded, and MainActivity is
 * started with CLEAR_TOP.
 */
package com.torridor.bte.Personal;

import android.content.Intent;

import com.torridor.bte.App;
import com.torridor.bte.MainActivity;
import com.torridor.bte.common.ApiCallback;
import com.torridor.bte.util.JsonUtils;
import com.torridor.bte.util.UmengHelper;
import com.torridor.bte.util.ToastUtils;

import org.json.JSONException;

class RegisterRequestCallback extends ApiCallback {
	final RegisterActivity activity;

	RegisterRequestCallback(RegisterActivity ra) {
		activity = ra;
	}

	@Override
	public void onFailure(com.b.a.d.c exc, String responseDesc) {
		activity.loadingDialog.dismiss();
		activity.registering = false;
	}

	@Override
	public void onSuccess(Object obj) {
		activity.loadingDialog.dismiss();
		activity.registering = false;
		try {
			String result = JsonUtils.getValue(obj.toString(), "result").toString();
			String report = JsonUtils.getValue(obj.toString(), "report").toString();
			
			ToastUtils.showToast(activity, report);
			if(result.equals("true")){

				App.userName = activity.username;
				App.sessionId = JsonUtils.getValue(obj.toString(), "session_id").toString().trim();
				App.saveUserSession();

				UmengHelper.recordEvent(activity, "Register");

				Intent intent = new Intent(activity, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}
		} catch (JSONException e) {
			// A parse error is only printed; the dialog and the registering flag were already
			// reset above.
			e.printStackTrace();
		}

	}

	@Override
	public void onBusinessError(Object obj) {
		activity.loadingDialog.dismiss();
		activity.registering = false;
	}

}
