/*
 * Reports a tap on a download row's action button to the adapter's IndexListener, with the row
 * position fixed when the listener was built. Nothing happens while no listener is set.
 */
package com.torridor.bte.adapter;

import android.view.View;

/**
 * Listener of the action button.
 *
 */
class DownloadActionClickListener implements View.OnClickListener {

    final DownloadAdapter adapter;
    final int position;

    DownloadActionClickListener(DownloadAdapter adapter, int position) {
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
