/*
 * On a tap of the empty state, asks the DataInitializer to load again by calling initData with a
 * null mode; the tapped view is ignored.
 */
package com.torridor.bte.common;

import android.view.View;

import com.torridor.bte.listener.DataInitializer;

class EmptyStateClickListener implements View.OnClickListener {
    final DataInitializer callback;
    final PageStateView stateView;

    EmptyStateClickListener(PageStateView stateView, DataInitializer callback) {
        this.stateView = stateView;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        this.callback.initData(null);
    }
}
