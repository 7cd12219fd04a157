/*
 * Handles taps on the album grid; only the first cell, the one ImageQueryTask reserves for the
 * camera, does anything, and it opens CameraActivity.
 */
package com.torridor.bte.Create;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {

    final AlbumActivity activity;

    AlbumItemClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
        if (index == 0) {
            Intent intent = new Intent(activity, CameraActivity.class);
            // Forwards this activity's own extras, from which CameraActivity reads face_type,
            // sex_type and select_type, with pic_type forced to true so the camera opens in photo
            // mode.
            Bundle bundle = activity.getIntent().getExtras();
            bundle.putBoolean("pic_type", true);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
