/*
 * Handles taps on a whole download row. In delete mode it flips the item's delete flag, refreshes
 * the list and keeps the select-all box in step. Otherwise it acts only when the state is
 * "finished": it opens VideoPlayerActivity on the saved file in the Download directory.
 */
package com.torridor.bte.adapter;

import android.content.Intent;
import android.view.View;

import com.torridor.bte.Home.VideoPlayerActivity;
import com.torridor.bte.util.StorageUtils;

import java.io.File;

class DownloadItemClickListener implements View.OnClickListener {

    final DownloadAdapter adapter;

    private int position;

    public DownloadItemClickListener(DownloadAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if (adapter.deleteMode) {
            boolean isDelete = adapter.items.get(position).isDelete();
            adapter.items.get(position).setDelete(!isDelete);
            adapter.notifyDataSetChanged();
            if (adapter.checkAllBox != null) {
                // isDelete holds the state before the flip, so true here means the item was just
                // unmarked and select-all can no longer be checked.
                if (isDelete) {
                    if (adapter.checkAllBox.isChecked()) {
                        adapter.checkAllBox.setChecked(false);
                    }
                }

                // Select-all is checked only if the scan finds every item marked; it stops at the
                // first unmarked item.
                boolean checkFlag = true;
                for (int i = 0; i < adapter.items.size(); i++) {
                    if (!adapter.items.get(i).isDelete()) {
                        checkFlag = false;
                        break;
                    }
                }
                if (checkFlag) {
                    adapter.checkAllBox.setChecked(true);
                }
            }
        } else {
            if (adapter.items.get(position).getDownloadState().equals("finished")) {
                // Open the file when downloaded
                File file = StorageUtils.getOrCreateDir("Download");
                Intent intent = new Intent(adapter.context, VideoPlayerActivity.class);
                // The path is the Download directory, the item's video tag and the ".bte"
                // extension, so the file must have been saved under exactly that name.
                intent.putExtra("video_url", file.getAbsolutePath() + File.separator + adapter.items.get(position).getVideoTag() + ".bte");
                intent.putExtra("video_name", adapter.items.get(position).getVideoName());
                adapter.context.startActivity(intent);
            }
        }
    }
}
