package com.torridor.bte.common;

import android.view.View;

import com.torridor.bte.listener.DataInitializer;

class ThirdStateClickListener implements View.OnClickListener {
    final DataInitializer callback;
    final PageStateView outer;

    ThirdStateClickListener(PageStateView outer, DataInitializer callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        this.callback.initData(null);
    }
}
