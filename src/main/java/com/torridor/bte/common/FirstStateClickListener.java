package com.torridor.bte.common;

import android.view.View;

import com.torridor.bte.listener.DataInitializer;

class FirstStateClickListener implements View.OnClickListener {
    final DataInitializer callback;
    final PageStateView outer;

    FirstStateClickListener(PageStateView outer, DataInitializer callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        this.callback.initData(null);
    }
}
