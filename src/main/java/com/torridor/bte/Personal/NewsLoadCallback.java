/*
 * Applies the reply to a NewsListFragment page request, writing straight into the fragment's list,
 * adapter, loading view and flags. The mode fixed at creation decides whether new items are
 * appended ("up") or replace the current rows. Every outcome clears loadingMore, so onScroll may
 * ask again afterwards.
 */
package com.torridor.bte.Personal;

import android.view.View;

import com.torridor.bte.Serializable.NewsData;
import com.torridor.bte.common.ApiCallback;
import com.torridor.bte.util.JsonUtils;

import java.util.List;

import org.json.JSONException;

/**
 * Handles the response of the news list request.
 */
class NewsLoadCallback extends ApiCallback {
    final NewsListFragment fragment;
    final Object mode;

    NewsLoadCallback(NewsListFragment f, Object loadMode) {
        fragment = f;
        mode = loadMode;
    }

    @Override
    public void onFailure(com.b.a.d.c ex, String msg) {
        fragment.loadingMore = false;
        fragment.loadMoreLayout.setVisibility(View.GONE);
        fragment.loadMoreIcon.clearAnimation();
        // A next page that fails keeps the rows already shown.
        if (!mode.equals("up") || fragment.adapter.isEmpty())
            fragment.loadingStatus.showEmptyState();
    }

    @Override
    public void onSuccess(Object obj) {
        try {
            List<NewsData> list = JsonUtils.parseJsonArray(obj.toString(), "list", new NewsTypeToken(this));

            // Fewer items than the ten requested means the server has no further rows; a null list
            // counts the same.
            fragment.noMoreData = list == null || list.size() < 10;

            if (mode.equals("up")) {
                // A null list appends nothing, but the footer spinner is still hidden below.
                if (list != null)
                    fragment.newsList.addAll(list);
                fragment.adapter.notifyDataSetChanged();
                fragment.loadMoreLayout.setVisibility(View.GONE);
                fragment.loadMoreIcon.clearAnimation();
            } else {
                fragment.adapter.replaceItems(list);
            }

            if (fragment.adapter.isEmpty()) {
                fragment.loadingStatus.showEmptyState();
            } else
                fragment.loadingStatus.showList();

            fragment.loadingMore = false;
            // Clearing the shared flag makes later "down" calls re-display the loaded rows without
            // a request.
            NewsListFragment.needRefresh = false;
        } catch (JSONException ex) {
            ex.printStackTrace();
            // A malformed reply is handled like a network failure, which also hides the footer
            // spinner.
            onFailure(null, null);
        }
    }

    @Override
    public void onBusinessError(Object obj) {
        fragment.loadingMore = false;
        // Unlike onFailure, this leaves the footer spinner as it is and always shows the empty
        // state.
        fragment.loadingStatus.showEmptyState();
    }
}
