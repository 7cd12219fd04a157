/*
 * Caches the single text view of one TextListAdapter row, so recycled rows skip the lookup.
 */
package com.torridor.bte.adapter;

import android.widget.TextView;

class TextViewHolder {
    TextView textView;

    final TextListAdapter adapter;

    TextViewHolder(TextListAdapter adapter) {
        this.adapter = adapter;
    }
}
