/*
 * Lists local files by name, with one TextView per row held in a FileHolder. Tapping a name hands
 * the file's position to FileClickListener, which plays the file.
 */
package com.torridor.bte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torridor.bte.R;

import java.io.File;
import java.util.List;

public class FileAdapter extends BaseListAdapter<File> {

    public FileAdapter(List<File> items, Context context) {
        super(items, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileHolder holder;
        if (convertView == null) {
            holder = new FileHolder(this);
            // The row is inflated with a null parent, so layout parameters on the root of the XML
            // row are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_file_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.file_title);
            convertView.setTag(holder);
        } else {
            holder = (FileHolder) convertView.getTag();
        }
        holder.titleView.setText(items.get(position).getName());
        // The listener is replaced on every bind, so a recycled row plays the file now at its
        // position.
        holder.titleView.setOnClickListener(new FileClickListener(this, position));
        return convertView;
    }
}
