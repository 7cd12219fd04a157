/*
 * Keeps one area row's name view and nested news list, plus the adapter that owns the row.
 */
package com.torridor.bte.adapter;

import android.widget.TextView;

import com.torridor.bte.Widget.HomePageListItemView;

class NewsAreaHolder {
    final NewsAreaAdapter adapter;
    TextView titleView;
    HomePageListItemView listView;

    NewsAreaHolder(NewsAreaAdapter adapter) {
        this.adapter = adapter;
    }
}
