/*
 * Passes a tapped row's position, fixed when the listener was built, to the TextListAdapter's
 * listener; nothing happens while that listener is null.
 */
package com.torridor.bte.adapter;

import android.view.View;

class ListItemClickListener implements View.OnClickListener {

    final TextListAdapter adapter;
    final int position;

    ListItemClickListener(TextListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onSelected(position);
        }
    }
}
