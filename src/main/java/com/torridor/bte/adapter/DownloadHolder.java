/*
 * Caches the row widgets of one download list item, with the DownloadAdapter passed to the
 * constructor; the widget fields start null and are assigned after construction.
 */
package com.torridor.bte.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torridor.bte.Widget.CustomDownloadView;

class DownloadHolder {
    final DownloadAdapter adapter;
    LinearLayout contentLayout;
    RelativeLayout rootLayout;
    TextView titleView;
    CheckBox checkBox;
    TextView subtitleView;
    Button actionButton;
    CustomDownloadView downloadView;

    DownloadHolder(DownloadAdapter adapter) {
        this.adapter = adapter;
    }
}
