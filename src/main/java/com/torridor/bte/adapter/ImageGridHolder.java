/*
 * Keeps one grid cell's image view and the adapter that owns it.
 */
package com.torridor.bte.adapter;

import android.widget.ImageView;

class ImageGridHolder {
    final ImageGridAdapter adapter;
    ImageView imageView;

    ImageGridHolder(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }
}
