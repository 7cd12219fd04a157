/*
 * Applies the reply to PersonalFragment's initialize request. Every outcome clears initRequested
 * so a later request can be sent. A success clears PersonalFragment.needRefresh, caches the name,
 * avatar address and four counts in the fragment and shows them; when the request came from a pull
 * refresh (mode "down") it also hides the refresh view, returns the pull to PREPARED and makes all
 * four child lists reload. Failures only hide the refresh view, and a malformed reply sets
 * needRefresh again so the next initData retries.
 */
package com.torridor.bte.Personal;

import com.torridor.bte.common.ApiCallback;
import com.torridor.bte.util.JsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

import org.json.JSONException;

/**
 * Handles the response of the personal page initialization request.
 */
class PersonalInitCallback extends ApiCallback {
	final PersonalFragment personalFragment;
    final Object refreshMode;

	PersonalInitCallback(PersonalFragment fragment, Object loadMode) {
		personalFragment = fragment;
        refreshMode = loadMode;
	}

	@Override
	public void onFailure(com.b.a.d.c ex, String msg) {
        personalFragment.initRequested = false;
		personalFragment.resetPullView();
	}

	@Override
	public void onSuccess(Object obj) {
        personalFragment.initRequested = false;
        // Cleared before parsing; the catch below sets it back when the reply cannot be read.
        PersonalFragment.needRefresh = false;

        try {
            Map map = JsonUtils.parseToMap(obj.toString());
            personalFragment.userNameText = map.get("name").toString();
            personalFragment.historyCountText = map.get("history").toString();
            personalFragment.collectCountText = map.get("collect").toString();
            personalFragment.evaluateCountText = map.get("evaluate").toString();
            personalFragment.makeCountText = map.get("make").toString();
            personalFragment.avatarUrl = map.get("face").toString();

            personalFragment.userName.setText(personalFragment.userNameText);
            personalFragment.historyCount.setText(personalFragment.historyCountText);
            personalFragment.collectCount.setText(personalFragment.collectCountText);
            personalFragment.evaluateCount.setText(personalFragment.evaluateCountText);
            personalFragment.makeCount.setText(personalFragment.makeCountText);
            ImageLoader.getInstance().displayImage(personalFragment.avatarUrl, personalFragment.avatar);
            // Check if it needs a full reset
            if (refreshMode != null && refreshMode.equals("down")) {
                personalFragment.resetPullView();
                personalFragment.pullState = PullState.PREPARED;
                // Refresh all fragments
                NewsListFragment.needRefresh = true;
                UserNewsFragment.firstLoad = true;
                UserArticleFragment.firstLoad = true;
                PersonalListFragment.firstLoad = true;
                // The flags above are set first because each child's initData reads them;
                // NewsListFragment, for one, requests only while its needRefresh is true.
                personalFragment.historyFragment.initData("down");
                personalFragment.collectFragment.initData("down");
                personalFragment.evaluateFragment.initData("down");
                personalFragment.makeFragment.initData("down");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            PersonalFragment.needRefresh = true;
            // A malformed reply ends like a network failure: initRequested cleared and the refresh
            // view hidden.
            onFailure(null, null);
        }
    }

	@Override
	public void onBusinessError(Object obj) {
		personalFragment.initRequested = false;
		personalFragment.resetPullView();
	}
}
