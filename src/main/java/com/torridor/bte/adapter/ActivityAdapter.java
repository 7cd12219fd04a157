/*
 * Binds each activity item to a row that shows only the item's picture, which Universal Image
 * Loader fetches from the item's picture address. Rows are recycled through an ActivityHolder kept
 * in the view tag. Tapping the picture hands the row position to an ActivityClickListener, which
 * opens the item's link.
 */
package com.torridor.bte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torridor.bte.R;
import com.torridor.bte.Serializable.ActivityContent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ActivityAdapter extends BaseListAdapter<ActivityContent> {

    public ActivityAdapter(List<ActivityContent> items, Context context) {
        super(items, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivityHolder holder;
        // A new row is inflated and its image view cached in the tag only when the list has no
        // recycled row to reuse.
        if (convertView == null) {
            holder = new ActivityHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.view_activity_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
            convertView.setTag(holder);
        } else {
            holder = (ActivityHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(items.get(position).getActivity_pic(), holder.imageView);
        // A fresh listener is set on every bind, so a recycled row opens the item now at this
        // position, not the one it first showed.
        holder.imageView.setOnClickListener(new ActivityClickListener(this, position));
        return convertView;
    }
}
