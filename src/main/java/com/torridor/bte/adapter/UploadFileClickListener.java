/*
 * Forwards the position of a tapped upload file row to the adapter's IndexListener; it does
 * nothing while that listener is null.
 */
package com.torridor.bte.adapter;

import android.view.View;

class UploadFileClickListener implements View.OnClickListener {

    final UploadFileAdapter adapter;
    final int position;

    UploadFileClickListener(UploadFileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onIndexChanged(position);
        }
    }
}
