/*
 * Caches the picture view of one activity row, so a recycled row skips the lookup by id.
 */
package com.torridor.bte.adapter;

import android.widget.ImageView;

class ActivityHolder {
    ImageView imageView;

    final ActivityAdapter adapter;

    ActivityHolder(ActivityAdapter adapter) {

        this.adapter = adapter;
    }
}
