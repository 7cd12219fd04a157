package com.torridor.bte.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.torridor.bte.R;

/**
 * Toasts, then calls shareToQQWithDefaultImage with the app name followed by first and second. The
 * dialog is dismissed after the call returns.
 */
final class ShareTextFirstListener implements View.OnClickListener {

    final  Context context;
    final String first;
    final String second;
    final Dialog dialog;

    ShareTextFirstListener(Context context, String first, String second, Dialog dialog) {
        this.context = context;
        this.first = first;
        this.second = second;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        ToastUtils.showToast(context, context.getString(R.string.qq_share_first));
        SocialShare.shareToQQWithDefaultImage(context, context.getString(R.string.app_name), first, second);
        dialog.dismiss();
    }
}
