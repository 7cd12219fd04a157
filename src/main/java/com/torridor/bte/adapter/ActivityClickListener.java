/*
 * Opens ActivityActivity for one activity item, passing its link as "url" and its is_id_necessary
 * value as a Boolean extra.
 */
package com.torridor.bte.adapter;

import android.content.Intent;
import android.view.View;

import com.torridor.bte.Activity.ActivityActivity;

class ActivityClickListener implements View.OnClickListener {

    final ActivityAdapter adapter;
    final int position;

    ActivityClickListener(ActivityAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ActivityActivity.class);
        // The item is looked up by position when the tap happens, not when the listener is built.
        intent.putExtra("url", adapter.items.get(position).getActivity_link());
        intent.putExtra("is_id_necessary", Boolean.valueOf(adapter.items.get(position).getIs_id_necessary()));
        adapter.context.startActivity(intent);
    }
}
