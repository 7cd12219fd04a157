/*
 * Opens VideoDetailActivity for a tapped news item, passing its video id as "video_id". position
 * selects the area row and index selects the item within it; both are looked up in the adapter's
 * items at tap time.
 */
package com.torridor.bte.adapter;

import android.content.Intent;

import com.torridor.bte.Home.VideoDetailActivity;
import com.torridor.bte.listener.IndexListener;

class NewsItemClickListener implements IndexListener {
    final NewsAreaAdapter adapter;
    final int position;

    NewsItemClickListener(NewsAreaAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onIndexChanged(int index) {
        Intent intent = new Intent(adapter.context, VideoDetailActivity.class);
        intent.putExtra("video_id", adapter.items.get(this.position).getContent_list().get(index).getVideoId());
        adapter.context.startActivity(intent);
    }
}
