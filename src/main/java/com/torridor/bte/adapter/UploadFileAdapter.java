/*
 * Lists files that can be chosen for upload, each row showing the file name and a check box bound
 * to the item's select flag. Tapping the row container hands the position to
 * UploadFileClickListener, which forwards it to the IndexListener. The adapter never changes the
 * select flag itself, so a box only changes after the flag is updated elsewhere and the row is
 * bound again.
 */
package com.torridor.bte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridor.bte.R;
import com.torridor.bte.Serializable.UploadFileContent;
import com.torridor.bte.listener.IndexListener;

import java.util.List;

public class UploadFileAdapter extends BaseListAdapter<UploadFileContent> {

    /**
     * Set through setListener; while it is null, row taps do nothing.
     */
    IndexListener listener;

    public UploadFileAdapter(List<UploadFileContent> items, Context context) {
        super(items, context);
    }

    public void setListener(IndexListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UploadFileHolder holder;
        if (convertView == null) {
            holder = new UploadFileHolder(this);
            // Inflated with the parent but not attached, so the row keeps its XML layout
            // parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_list_upload_file_item, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.file_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_file);
            holder.container = (LinearLayout) convertView.findViewById(R.id.file_container);
            convertView.setTag(holder);
        } else {
            holder = (UploadFileHolder) convertView.getTag();
        }
        holder.titleView.setText(items.get(position).getFileName());
        // The checked state is read from the item on every bind, so a recycled row never keeps
        // another item's tick.
        holder.checkBox.setChecked(items.get(position).isSelect());
        holder.container.setOnClickListener(new UploadFileClickListener(this, position));
        return convertView;
    }
}
