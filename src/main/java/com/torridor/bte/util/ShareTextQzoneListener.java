package com.torridor.bte.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.torridor.bte.R;

/**
 * Toasts, then calls shareToQZoneWithDefaultImage with the app name followed by text and url.
 * The dialog is dismissed after the call returns.
 */
final class ShareTextQzoneListener implements View.OnClickListener{

    final  Context context;
    final String text;
    final String url;
    final Dialog dialog;

    ShareTextQzoneListener(Context context, String text, String url, Dialog dialog) {
        this.context = context;
        this.text = text;
        this.url = url;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        ToastUtils.showToast(context, context.getString(R.string.qq_share_second));
        SocialShare.shareToQZoneWithDefaultImage(context, context.getString(R.string.app_name), text, url);
        dialog.dismiss();
    }
}
