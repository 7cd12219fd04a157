/*
 * Lists news areas, each row showing the area name and a nested HomePageListItemView filled with
 * that area's content list. A tap inside a nested list reaches NewsItemClickListener, which knows
 * both the row and the item index.
 */
package com.torridor.bte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torridor.bte.R;
import com.torridor.bte.Serializable.NewsAreaAndContent;
import com.torridor.bte.Widget.HomePageListItemView;

import java.util.ArrayList;
import java.util.List;

public class NewsAreaAdapter extends BaseListAdapter<NewsAreaAndContent> {

    public NewsAreaAdapter(List<NewsAreaAndContent> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsAreaHolder holder;
        if (convertView == null) {
            holder = new NewsAreaHolder(this);
            // Inflated with no parent, so layout_ attributes on the item layout's root are not
            // applied.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_news_area, null);

            holder.titleView = (TextView) convertView.findViewById(R.id.news_area_name);
            holder.listView = (HomePageListItemView) convertView.findViewById(R.id.news_area_list_item);
            convertView.setTag(holder);
        } else {
            holder = (NewsAreaHolder) convertView.getTag();
        }

        // Concatenation with an empty string selects the CharSequence overload of setText,
        // whatever getArea returns.
        holder.titleView.setText(this.items.get(position).getArea() + "");
        // The content list must be an ArrayList at run time, or this cast throws
        // ClassCastException.
        holder.listView.setNewsDataList((ArrayList) this.items.get(position).getContent_list());
        holder.listView.setOnListItemClickListener(new NewsItemClickListener(this, position));
        return convertView;
    }
}
