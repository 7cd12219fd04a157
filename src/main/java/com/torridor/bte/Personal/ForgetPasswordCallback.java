/*
 * Handles the reply to a forgotten-password request from ForgetPasswordActivity. Each outcome
 * dismisses the loading dialog and clears requesting, so the screen can send again. Only a success
 * reply whose result field reads true shows a confirmation and closes the screen.
 */
package com.torridor.bte.Personal;

import com.torridor.bte.R;
import com.torridor.bte.common.ApiCallback;
import com.torridor.bte.util.JsonUtils;
import com.torridor.bte.util.ToastUtils;
import com.b.a.d.c;

import org.json.JSONException;

class ForgetPasswordCallback extends ApiCallback {

	final ForgetPasswordActivity activity;

	ForgetPasswordCallback(ForgetPasswordActivity target) {
		activity = target;
	}

	@Override
	public void onFailure(c error, String msg) {
		activity.loadingDialog.dismiss();
		activity.requesting = false;
	}

	@Override
	public void onBusinessError(Object response) {
		activity.loadingDialog.dismiss();
		activity.requesting = false;
	}

	@Override
	public void onSuccess(Object response) {
		activity.loadingDialog.dismiss();
		activity.requesting = false;
		try {
			// The result value is compared as text, so any result other than the text true,
			// including false, is reported as an email address not in use.
			String result = JsonUtils.getValue(response.toString(), "result")
					.toString();
			if (result.equals("true")) {
				ToastUtils.showToast(activity, activity
						.getString(R.string.send_email_success));
				activity.finish();
			} else {
				ToastUtils.showToast(activity,
						activity.getString(R.string.email_not_in_use));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
