/*
 * Reports a tap on an upload row's action button to the adapter's IndexListener, with the row
 * position fixed when the listener was built. Nothing happens while no listener is set.
 */
package com.torridor.bte.adapter;

import android.view.View;

/**
 * Listener of the action button.
 *
 */
class UploadActionClickListener implements View.OnClickListener {

    final UploadAdapter adapter;
    final int position;

    UploadActionClickListener(UploadAdapter adapter, int position) {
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
