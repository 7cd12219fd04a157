/*
 * Handles the home advertisement response. On success it stores the parsed "list" array in
 * homeFragment.adList, then requests the home list data and builds the ad image list, in that
 * order. A business error shows the empty state with networkState 1. A transport failure or parse
 * error shows the error state with networkState 2. Both error kinds clear serverState.
 */
package com.torridor.bte.Home;

import com.torridor.bte.common.ApiCallback;
import com.torridor.bte.util.JsonUtils;

import org.json.JSONException;

/**
 * 广告数据请求回调类
 */
class HomeAdDataCallback extends ApiCallback {
	
	/**
	 * The fragment whose state view, ad list and network flags this callback updates.
	 */
	final HomeFragment homeFragment;

	HomeAdDataCallback(HomeFragment homeFragment){
		this.homeFragment = homeFragment;
	}

	@Override
	public void onBusinessError(Object response) {
		homeFragment.stateView.showEmptyState();
		homeFragment.networkState = 1;
		homeFragment.serverState = false;
	}

	@Override
	public void onFailure(com.b.a.d.c requestException, String errorMsg) {
		homeFragment.stateView.showErrorState();
		homeFragment.networkState = 2;
		homeFragment.serverState = false;
	}

	@Override
	public void onSuccess(Object response) {
		// onSuccess does not touch serverState; only the error paths clear it here.
		try {
			// 解析广告列表
			homeFragment.adList = JsonUtils.parseJsonArray(response.toString(), "list", new AdvertisementListToken(this));
			// 请求首页列表数据
			homeFragment.requestHomeListData();
			// 创建广告图片列表
			homeFragment.createADImageList();
		} catch (JSONException je) {
			// A malformed body is treated like a network failure: networkState 2 and the error
			// view.
			je.printStackTrace();
			homeFragment.stateView.showErrorState();
			homeFragment.networkState = 2;
			homeFragment.serverState = false;
		}
	}

}
