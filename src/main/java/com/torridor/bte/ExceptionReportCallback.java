/*
 * Handles the server reply to an exception report. Only an exception_result of "success" counts:
 * it stores App.lastExceptionTime under "lastmodifiedtime" in App.preferences. Transport failures,
 * business errors and other results only log a failure. A JSON parse error prints a stack trace.
 */
package com.torridor.bte;

import android.content.SharedPreferences;

import com.b.a.d.c;
import com.torridor.bte.common.ApiCallback;
import com.torridor.bte.util.JsonUtils;
import com.torridor.bte.util.LogUtils;

import org.json.JSONException;

class ExceptionReportCallback extends ApiCallback {
	
	final App app;

	ExceptionReportCallback(App app){
		
		this.app = app;
		
	}
	
	@Override
	public void onFailure(c e, String resultJson) {
		LogUtils.info("TorriDor_BTE_Application", "Exception report sent fail.");
	}

	@Override
	public void onSuccess(Object response) {
		try {
			String result = JsonUtils.getValue(response.toString(), "exception_result").toString();
			if (result != null && result.equals("success")) {
				LogUtils.info("TorriDor_BTE_Application", "Exception report sent successfully");
				// The stored value is written only after the server confirms receipt, so a failed
				// send leaves the earlier time unchanged.
				SharedPreferences.Editor e = App.preferences.edit();
				e.putLong("lastmodifiedtime", App.lastExceptionTime);
				e.commit();
				
			} else {
				LogUtils.info("TorriDor_BTE_Application", "Exception report sent fail.");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onBusinessError(Object response) {
		LogUtils.info("TorriDor_BTE_Application", "Exception report sent fail.");
	}

}
