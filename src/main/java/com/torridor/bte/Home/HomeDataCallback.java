/*
 * Handles the home news list response. It parses "list" into NewsAreaAndContent items, then either
 * shows the empty state or replaces the adapter's items and records the refresh time. networkState
 * ends as 0 when data is shown, 1 for empty data or a business error, and 2 for a failure or parse
 * error. These are the same codes HomeAdDataCallback uses.
 */
package com.torridor.bte.Home;

import com.torridor.bte.Serializable.NewsAreaAndContent;
import com.torridor.bte.common.ApiCallback;
import com.torridor.bte.util.JsonUtils;

import java.util.List;

import org.json.JSONException;

/**
 * 新闻动态数据请求回调类
 */
class HomeDataCallback extends ApiCallback {
	/** 对父级对象的引用 */
	final HomeFragment homeFragment;

	HomeDataCallback(HomeFragment homeFragment){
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
		try {
			// 获取数据并设置到列表
			List<NewsAreaAndContent> newsList = JsonUtils.parseJsonArray(
					response.toString(), "list", new NewsListToken(this));
			// The empty state needs both the response and the current adapter to be empty; in
			// every other case, even when newsList is empty, the else branch replaces the items.
			if (newsList.size() == 0 && homeFragment.homePageDataList.size() == 0) {
				// 如果没有数据并且Adapter中没有数据，显示空
				homeFragment.stateView.showEmptyState();
				homeFragment.networkState = 1;
			} else {
				homeFragment.homePageAdapter.replaceItems(newsList);
				homeFragment.homePageListView.RefreshComplete();
				homeFragment.stateView.showList();
				homeFragment.networkState = 0;
				homeFragment.homePageListView.exchangeView(false);
				// Stored in a static field as epoch milliseconds, so the time of the last shown
				// refresh outlives this fragment instance.
				HomeFragment.refreshTime = System.currentTimeMillis();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			homeFragment.stateView.showErrorState();
			homeFragment.networkState = 2;
		} finally {
			// Cleared even on a parse failure, which shows the error view.
			homeFragment.serverState = false;
		}
	}

}
