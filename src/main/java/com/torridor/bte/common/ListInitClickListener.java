/*
 * On click, asks the DataInitializer to load data again, passing the string "initialize"; the
 * stored stateView may be null, as SimpleStateView passes it.
 */
package com.torridor.bte.common;

import android.view.View;

import com.torridor.bte.listener.DataInitializer;

class ListInitClickListener implements View.OnClickListener {
    final DataInitializer callback;
    final ListStateView stateView;

    ListInitClickListener(ListStateView stateView, DataInitializer callback) {
        this.stateView = stateView;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        this.callback.initData("initialize");
    }
}
