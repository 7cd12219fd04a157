/*
 * Callback for the collect request. On a business error, a failure or a success it only clears
 * VideoDetailActivity.requesting, so actions guarded by that flag can start again. The response
 * body is not read.
 */
package com.torridor.bte.Home;

import com.torridor.bte.common.ApiCallback;

/**
 * 请求回调类
 */
class VideoCollectCallback extends ApiCallback {
	/** 对父级对象的引用 */
	final VideoDetailActivity activity;

	VideoCollectCallback(VideoDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onBusinessError(Object response) {
		activity.requesting = false;
	}

	@Override
	public void onFailure(com.b.a.d.c requestException, String errorMsg) {
		activity.requesting = false;
	}

	@Override
	public void onSuccess(Object response) {
		activity.requesting = false;
	}

}
