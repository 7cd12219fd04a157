/*
 * Receives the upload-list reply for UploadManagerActivity. Every outcome clears its initialized
 * and requesting flags, and on success the reply's "list" array is parsed into UploadContent items
 * and passed to syncUploadList.
 */
package com.torridor.bte.Personal;

import com.torridor.bte.common.ApiCallback;
import com.torridor.bte.util.JsonUtils;

import org.json.JSONException;

class UploadListRequestCallback extends ApiCallback {
	final UploadManagerActivity activity;

	UploadListRequestCallback(UploadManagerActivity uma) {
		activity = uma;
	}

	@Override
	public void onFailure(com.b.a.d.c exc, String responseDesc) {
		activity.initialized = false;
		activity.requesting = false;

	}

	@Override
	public void onSuccess(Object obj) {
		activity.initialized = false;
		activity.requesting = false;

		try {
			activity.syncUploadList(JsonUtils.parseJsonArray(obj.toString(), "list",
					new UploadListTypeToken(this)));

		} catch (JSONException e) {
			// A malformed reply is only printed; both flags were already cleared.
			e.printStackTrace();
		}
	}

	@Override
	public void onBusinessError(Object obj) {
		activity.initialized = false;
		activity.requesting = false;

	}

}
