/*
 * Opens VideoPlayerActivity on one local file, passing its absolute path as "video_url" and its
 * name as "video_name". These are the same extras DownloadItemClickListener sends for finished
 * downloads.
 */
package com.torridor.bte.adapter;

import android.content.Intent;
import android.view.View;

import com.torridor.bte.Home.VideoPlayerActivity;

class FileClickListener implements View.OnClickListener {

    final FileAdapter adapter;
    final int position;

    FileClickListener(FileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, VideoPlayerActivity.class);
        intent.putExtra("video_url", adapter.items.get(position).getAbsolutePath());
        intent.putExtra("video_name", adapter.items.get(position).getName());
        adapter.context.startActivity(intent);
    }
}
