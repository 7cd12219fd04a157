/*
 * Dismisses the dialog given at construction on any click; createConfirmDialog attaches it to the
 * "no" button.
 */
package com.torridor.bte.util;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {

    final Dialog dialog;

    DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
