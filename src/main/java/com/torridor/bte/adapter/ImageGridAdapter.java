/*
 * Shows a square grid of thumbnails whose first cell is always a fixed camera button. Every other
 * cell asks ThumbnailLoader for the thumbnail of its path and tags its image view with that path,
 * so ImageLoadListener can find the cell when a bitmap arrives later.
 */
package com.torridor.bte.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.torridor.bte.R;
import com.torridor.bte.util.ThumbnailLoader;

import java.util.List;

public class ImageGridAdapter extends BaseListAdapter<String> {

    GridView gridView;
    private int itemSize;

    public ImageGridAdapter(List<String> items, Context context, GridView gridView) {
        super(items, context);
        this.gridView = gridView;
    }

    /**
     * Read only when a new cell is inflated, so set it before the grid first draws; cells already
     * created keep their size, and the default 0 makes them zero-sized.
     */
    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageGridHolder holder;
        if (convertView == null) {
            holder = new ImageGridHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_grid_img);
            convertView.setTag(holder);
        } else {
            holder = (ImageGridHolder) convertView.getTag();
        }
        if (position == 0) {
            holder.imageView.setTag("camera_pic");
            holder.imageView.setImageResource(R.drawable.camera_button);
        } else {
            // The tag is replaced on every bind, so a recycled view no longer matches its old path
            // and a late callback for that path finds nothing.
            holder.imageView.setTag(items.get(position));
            Bitmap bitmap = ThumbnailLoader.getInstance().load(items.get(position), new Point(itemSize, itemSize), new ImageLoadListener(this));
            // When load returns null the default image is shown; a bitmap handed later to
            // ImageLoadListener replaces it only if a view still carries this path as its tag.
            if (bitmap != null) {
                holder.imageView.setImageBitmap(bitmap);
            } else {
                holder.imageView.setImageResource(R.drawable.default_img);
            }
        }
        return convertView;
    }
}
