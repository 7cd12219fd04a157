/*
 * Main-thread handler for the album: on MSG_IMAGES_LOADED it wraps imagePaths in an
 * ImageGridAdapter sized to columnWidth and sets it on the grid; any other message is ignored.
 */
package com.torridor.bte.Create;

import android.os.Handler;
import android.os.Message;

import com.torridor.bte.adapter.ImageGridAdapter;

class AlbumHandler extends Handler {

    final AlbumActivity activity;

    AlbumHandler(AlbumActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case AlbumActivity.MSG_IMAGES_LOADED: // images loaded
            // After ImageQueryTask has run, the list holds at least the leading camera entry it
            // inserts, so the size check passes even with no images.
            if (activity.imagePaths != null) {
                if (activity.imagePaths.size() != 0) {
                    activity.adapter = new ImageGridAdapter(activity.imagePaths, activity, activity.gridView);
                    activity.adapter.setItemSize(activity.columnWidth);
                    activity.gridView.setAdapter(activity.adapter);
                }
            }
            break;
        default:
            break;
        }
    }
}
