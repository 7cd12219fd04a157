/*
 * On click, dismisses its dialog and then starts an ACTION_VIEW intent for the parsed URL through
 * the stored context. createLinkDialog attaches it to the go-now button.
 */
package com.torridor.bte.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenUrlListener implements View.OnClickListener {

    final Dialog dialog;
    final Context context;
    final String url;

    OpenUrlListener(Dialog dialog, Context context, String url) {
        this.dialog = dialog;
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // If no activity can handle the URI, startActivity throws ActivityNotFoundException, and
        // by then the dialog is already closed.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }
}
