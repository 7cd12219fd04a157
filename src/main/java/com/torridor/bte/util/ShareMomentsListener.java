package com.torridor.bte.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.torridor.bte.R;

/**
 * Toasts, then calls WeChatShare with 1 (Moments) as the second argument. Types 0 and 1 pass
 * content.toString(), so content must be non-null. Type 2 needs a byte[], or the cast throws. The
 * dialog is dismissed for any type.
 */
final class ShareMomentsListener implements View.OnClickListener{

    final  Context context;
    final  int type;
    final  Object content;
    final Dialog dialog;

    ShareMomentsListener(Context context, int type, Object content, Dialog dialog) {
        this.context = context;
        this.type = type;
        this.content = content;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        ToastUtils.showToast(context, context.getString(R.string.wechat_share_second));

        if (type == 0) {
            WeChatShare.shareImageUrl(context, 1, content.toString());
        } else if (type == 1) {
            WeChatShare.shareImageFile(context, 1, content.toString());
        } else if (type == 2) {
            WeChatShare.shareImageBytes(context, 1, (byte[]) content);
        }

        dialog.dismiss();
    }
}
