/*
 * Opens VideoDetailActivity with the "video_id" of the entry at position. It reads the adapter's
 * items when clicked, so position must still be a valid index then.
 */
package com.torridor.bte.adapter;

import android.content.Intent;
import android.view.View;

import com.torridor.bte.Home.VideoDetailActivity;

class NewsListClickListener implements View.OnClickListener {
    final NewsListAdapter adapter;
    final int position;

    NewsListClickListener(NewsListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, VideoDetailActivity.class);
        intent.putExtra("video_id", adapter.items.get(this.position).getVideoId());
        this.adapter.context.startActivity(intent);
    }
}
