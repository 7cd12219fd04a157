/*
 * Applies a page of news rows returned for UserNewsFragment. Mode up appends to the fragment's
 * newsList and hides the footer spinner; any other mode swaps the adapter's rows. noMoreData,
 * loadingMore and the visible state are updated either way, and errors end the spinner and can
 * show the empty state.
 */
package com.torridor.bte.Personal;

import android.view.View;

import com.torridor.bte.Serializable.NewsData;
import com.torridor.bte.common.ApiCallback;
import com.torridor.bte.util.JsonUtils;
import com.b.a.d.c;

import java.util.List;

import org.json.JSONException;

class UserNewsCallback extends ApiCallback {

	final UserNewsFragment fragment;
	final Object mode;

	UserNewsCallback(UserNewsFragment fragmentTarget, Object loadMode) {
		fragment = fragmentTarget;
		mode = loadMode;
	}

	@Override
	public void onFailure(c error, String msg) {
		fragment.loadingMore = false;
		fragment.loadMoreLayout.setVisibility(View.GONE);
		// A failed page still has to stop the spinner started by onScroll.
		fragment.loadingIcon.clearAnimation();
		// A next page that fails keeps the rows already shown.
		if (!mode.equals("up") || fragment.adapter.isEmpty()) {
			fragment.loadingHelper.showEmptyState();
		}
	}

	@Override
	public void onBusinessError(Object response) {
		// Clearing loadingMore lets a later scroll try again.
		fragment.loadingMore = false;
		fragment.loadingHelper.showEmptyState();
	}

	@Override
	public void onSuccess(Object response) {
		try {
			List<NewsData> list = JsonUtils.parseJsonArray(response.toString(),
					"list", new UserNewsTypeToken(this));
			// The fragment asks for 10 rows per page, so fewer marks the last page: 4 rows sets
			// noMoreData, and a null list does too.
			fragment.noMoreData = list == null || list.size() < 10;
			if (mode.equals("up")) {
				if (list != null) {
					fragment.newsList.addAll(list);
				}
				fragment.adapter.notifyDataSetChanged();
				fragment.loadMoreLayout.setVisibility(View.GONE);
				fragment.loadingIcon.clearAnimation();
			} else {
				// A down load replaces the shown rows with this page.
				fragment.adapter.replaceItems(list);
			}
			if (fragment.adapter.isEmpty()) {
				fragment.loadingHelper.showEmptyState();
			} else {
				fragment.loadingHelper.showList();
			}
			fragment.loadingMore = false;
			// Once cleared, the shared flag keeps later down loads from reaching the server.
			UserNewsFragment.firstLoad = false;
		} catch (JSONException e) {
			e.printStackTrace();
			// Parse errors take the failure path; onFailure ignores its arguments, so nulls are
			// passed.
			onFailure(null, null);
		}
	}
}
