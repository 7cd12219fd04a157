/*
 * Lists news entries with title, time and thumbnail, with the thumbnail fetched from its URL by
 * Universal Image Loader's ImageLoader. Tapping a row's content area opens that entry through
 * NewsListClickListener.
 */
package com.torridor.bte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridor.bte.R;
import com.torridor.bte.Serializable.NewsData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewsListAdapter extends BaseListAdapter<NewsData> {

    public NewsListAdapter(List<NewsData> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsListHolder holder;
        if (convertView == null) {
            holder = new NewsListHolder(this);
            // Inflated against parent without attaching, so the root's layout_ attributes are kept
            // while the ListView attaches the row itself.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_news_list, parent, false);

            holder.titleView = (TextView) convertView.findViewById(R.id.news_item_list_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.news_item_list_time);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.news_item_list_image);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.news_item_list_content);
            convertView.setTag(holder);
        } else {
            holder = (NewsListHolder) convertView.getTag();
        }

        holder.titleView.setText(this.items.get(position).getTitle());
        holder.timeView.setText(this.items.get(position).getTimeStamp());
        // ImageLoader must be initialized before the first row binds; getInstance alone does not
        // configure it.
        ImageLoader.getInstance().displayImage(this.items.get(position).getImageUrl(), holder.thumbnail);
        // A new listener per bind carries the current position, so a recycled row opens its new
        // entry.
        holder.contentLayout.setOnClickListener(new NewsListClickListener(this, position));
        return convertView;
    }
}
