/*
 * Dismisses the dialog given at construction on any click; createShareDialog attaches it to the
 * cancel button.
 */
package com.torridor.bte.util;

import android.app.Dialog;
import android.view.View;

final class DismissPanelListener implements View.OnClickListener {

    final Dialog dialog;

    DismissPanelListener(Dialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
