/*
 * Caches the name view of one file row for reuse when the row is recycled.
 */
package com.torridor.bte.adapter;

import android.widget.TextView;

class FileHolder {
    TextView titleView;

    final FileAdapter adapter;

    FileHolder(FileAdapter adapter) {

        this.adapter = adapter;
    }
}
