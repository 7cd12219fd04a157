/*
 * Shows strings as a list with one TextView per row. Each text gets a ListItemClickListener that
 * receives this adapter and the row's position, and a SelectionListener can be stored through
 * setListener.
 */
package com.torridor.bte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torridor.bte.R;
import com.torridor.bte.listener.SelectionListener;

import java.util.List;

public class TextListAdapter extends BaseListAdapter<String> {

    SelectionListener listener;

    public TextListAdapter(List<String> list, Context context) {
        super(list, context);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextViewHolder holder;
        if (convertView == null) {
            holder = new TextViewHolder(this);
            // Inflated with no parent, so layout_ attributes on the item layout's root are
            // dropped.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_text_list, null);

            holder.textView = (TextView) convertView.findViewById(R.id.text_list_text_view);
            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }

        holder.textView.setText(this.items.get(position));
        // Replaced on every bind, so a recycled row reports its current position.
        holder.textView.setOnClickListener(new ListItemClickListener(this, position));
        return convertView;
    }
}
