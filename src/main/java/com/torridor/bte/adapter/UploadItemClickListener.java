/*
 * Handles taps on a whole upload row, but only in delete mode. It flips the item's delete flag,
 * refreshes the list, clears the select-all box if this tap unmarked an item, and checks it once
 * every item is marked. Outside delete mode a tap does nothing.
 */
package com.torridor.bte.adapter;

import android.view.View;

class UploadItemClickListener implements View.OnClickListener {

    final UploadAdapter adapter;
    private int position;

    public UploadItemClickListener(UploadAdapter adapter,int position) {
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
                // isDelete is the state before the flip, so true means this tap just unmarked the
                // item.
                if (isDelete) {
                    if (adapter.checkAllBox.isChecked()) {
                        adapter.checkAllBox.setChecked(false);
                    }
                }

                // The scan stops at the first unmarked item, and only a full pass checks
                // select-all.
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
        }
    }
}
