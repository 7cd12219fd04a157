/*
 * Clears UploadManagerActivity's requesting flag on failure, success or business error alike, and
 * ignores the reply body.
 */
package com.torridor.bte.Personal;

import com.torridor.bte.common.ApiCallback;

class ResetFlagRequestCallback extends ApiCallback {
	final UploadManagerActivity activity;

	ResetFlagRequestCallback(UploadManagerActivity uma) {
		activity = uma;
	}

	@Override
	public void onFailure(com.b.a.d.c exc, String responseDesc) {
		activity.requesting = false;
	}

	@Override
	public void onSuccess(Object obj) {
		activity.requesting = false;
	}

	@Override
	public void onBusinessError(Object obj) {
		activity.requesting = false;
	}

}
