/*
 * Dismisses the dialog given at construction on any click; createNoticeDialog attaches it to the
 * yes button.
 */
package com.torridor.bte.util;

import android.app.Dialog;
import android.view.View;

final class DismissCloseListener implements View.OnClickListener  {

    final Dialog dialog;

    DismissCloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
