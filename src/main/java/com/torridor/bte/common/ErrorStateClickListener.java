/*
 * On a tap of the error state, retries the load through callback.initData(null), the same call the
 * empty and offline listeners make.
 */
package com.torridor.bte.common;

import android.view.View;

import com.torridor.bte.listener.DataInitializer;

class ErrorStateClickListener implements View.OnClickListener {
    final DataInitializer callback;
    final PageStateView stateView;

    ErrorStateClickListener(PageStateView stateView, DataInitializer callback) {
        this.stateView = stateView;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        this.callback.initData(null);
    }
}
