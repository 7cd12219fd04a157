/*
 * Applies a personal list answer to PersonalListFragment: mode "up" appends the page to newsList,
 * any other mode replaces the adapter's rows, and mode must be non-null. Each callback clears
 * fragment.loading, and the page then shows either its rows or the empty state. A JSON error falls
 * through to onFailure.
 */
package com.torridor.bte.Personal;

import android.view.View;

import com.torridor.bte.Serializable.NewsData;
import com.torridor.bte.common.ApiCallback;
import com.torridor.bte.util.JsonUtils;

import java.util.List;

import org.json.JSONException;

class PersonalListCallback extends ApiCallback {
	final PersonalListFragment fragment;
	final Object mode;

	PersonalListCallback(PersonalListFragment plf, Object loadMode) {
		fragment = plf;
		mode = loadMode;
	}

	@Override
	public void onFailure(com.b.a.d.c exc, String responseDesc) {
		fragment.loading = false;
		fragment.footerLayout.setVisibility(View.GONE);
		fragment.loadingIcon.clearAnimation();
		// A next page that fails keeps the rows already shown.
		if (!mode.equals("up") || fragment.adapter.isEmpty()) {
			fragment.loadingHelper.showEmptyState();
		}
	}

	@Override
	public void onSuccess(Object obj) {
		try {
			List<NewsData> list = JsonUtils.parseJsonArray(obj.toString(), "list",
					new PersonalListTypeToken(this));
			// Fewer than 10 rows, e.g. 7, marks the last page; a null list does too.
			fragment.noMoreData = list == null || list.size() < 10;
			if (mode.equals("up")) {
				if (list != null) fragment.newsList.addAll(list);
				fragment.adapter.notifyDataSetChanged();
				fragment.footerLayout.setVisibility(View.GONE);
				fragment.loadingIcon.clearAnimation();
			} else {
				fragment.adapter.replaceItems(list);
			}
			
			if(fragment.adapter.isEmpty()){
				fragment.loadingHelper.showEmptyState();
			}else{
				fragment.loadingHelper.showList();
			}
			
			fragment.loading = false;
			// firstLoad is static, so this clears it for every instance.
			PersonalListFragment.firstLoad = false;
		} catch (JSONException e) {
			e.printStackTrace();
			onFailure(null, null);
		}
	}

	@Override
	public void onBusinessError(Object obj) {
		fragment.loading = false;
		fragment.loadingHelper.showEmptyState();
	}
}
