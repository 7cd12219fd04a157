/*
 * Shared base for the list adapters. It keeps the item list and context, which subclasses and
 * their listeners read directly, and answers count, item and id queries from that list. Subclasses
 * only build the row views.
 */
package com.torridor.bte.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base adapter for the ListView
 *
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * The context of the parent component
     */
    protected Context context;

    /**
     * Items, cannot be null
     */
    protected List<T> items;


    public BaseListAdapter(List<T> items, Context context) {
        this.context = context;
        this.items = items;
    }

    /**
     * @return Get the items
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * Set the items
     */
    public void setItems(List<T> items) {
        // Unlike replaceItems, this only swaps the reference and does not call
        // notifyDataSetChanged, so the caller must refresh the list.
        this.items = items;
    }

    /**
     * Replace items
     */
    public void replaceItems(List<T> items) {
        // The current list is emptied and refilled in place, so anyone holding that same list
        // object sees the new contents. A null argument leaves the items as they are and skips the
        // refresh.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the item when items
        // move.
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
