/*
 * Dismisses the dialog given at construction on any click; createLinkDialog attaches it to the
 * "no" button.
 */
package com.torridor.bte.util;

import android.app.Dialog;
import android.view.View;

final class DismissNoticeListener implements View.OnClickListener  {

    final Dialog dialog;

    DismissNoticeListener(Dialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
