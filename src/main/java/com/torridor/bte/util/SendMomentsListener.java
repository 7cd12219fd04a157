package com.torridor.bte.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.torridor.bte.R;

/**
 * Toasts, then calls WeChatShare.shareVideo with url, 1 (Moments) and title. The dialog is
 * dismissed afterwards, whatever that call did.
 */
final class SendMomentsListener implements View.OnClickListener {

    final  Context context;
    final String url;
    final String title;
    final Dialog dialog;

    SendMomentsListener(Context context, String url, String title, Dialog dialog) {
        this.context = context;
        this.url = url;
        this.title = title;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ToastUtils.showToast(context, context.getString(R.string.wechat_share_second));
        WeChatShare.shareVideo(context, url, 1, title);

        dialog.dismiss();
    }
}
