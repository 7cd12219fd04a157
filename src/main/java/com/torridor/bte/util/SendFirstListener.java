package com.torridor.bte.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.torridor.bte.R;

/**
 * Toasts, then calls WeChatShare.shareVideo with first, 0 and second. The dialog is dismissed
 * afterwards, whatever that call did.
 */
final class SendFirstListener implements View.OnClickListener {

    final  Context context;
    final String first;
    final String second;
    final Dialog dialog;

    SendFirstListener(Context context, String first, String second, Dialog dialog) {
        this.context = context;
        this.first = first;
        this.second = second;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ToastUtils.showToast(context, context.getString(R.string.wechat_share_first));
        WeChatShare.shareVideo(context, first, 0, second);

        dialog.dismiss();
    }
}
