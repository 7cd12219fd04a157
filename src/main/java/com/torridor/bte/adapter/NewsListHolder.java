/*
 * Caches one news row's title, time, thumbnail and clickable content layout, with the adapter that
 * owns the row.
 */
package com.torridor.bte.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class NewsListHolder {
    final NewsListAdapter adapter;
    TextView titleView;
    TextView timeView;
    ImageView thumbnail;
    LinearLayout contentLayout;

    NewsListHolder(NewsListAdapter adapter) {
        this.adapter = adapter;
    }
}
