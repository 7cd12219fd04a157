/*
 * Caches the name, check box and tappable container of one upload file row; the tap listener is
 * set on the container.
 */
package com.torridor.bte.adapter;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

class UploadFileHolder {

    TextView titleView;
    CheckBox checkBox;
    LinearLayout container;
    final UploadFileAdapter adapter;

    UploadFileHolder(UploadFileAdapter adapter) {
        this.adapter = adapter;
    }
}
