/*
 * Dismisses the dialog given at construction on any click; createSendDialog attaches it to the
 * cancel button.
 */
package com.torridor.bte.util;

import android.app.Dialog;
import android.view.View;

final class DismissTipListener implements View.OnClickListener  {

    final Dialog dialog;

    DismissTipListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
