/*
 * Wraps an existing ListView in a RelativeLayout that also holds a loading view and an
 * empty-message view, then switches between them by visibility. After each show call exactly one
 * of the three is visible. The constructor needs the list already inside a parent ViewGroup, since
 * attachToParent swaps the container into the list's slot. Tapping the message reruns the
 * initializer's load.
 */
package com.torridor.bte.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torridor.bte.R;
import com.torridor.bte.listener.DataInitializer;

public class ListStateView {
    private RelativeLayout rootLayout;
    private ListView listView;
    private ViewGroup loadingView;
    private ViewGroup emptyView;
    private TextView messageView;

    public ListStateView(Context context, ListView listView, DataInitializer initializer) {
        this.rootLayout = new RelativeLayout(context);
        this.listView = listView;
        this.loadingView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_state_loading, null, false);
        this.emptyView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_state_empty, null, false);
        // Copies the list's layout params before the list is moved, so the container takes the
        // list's size and position rules in the old parent.
        this.rootLayout.setLayoutParams(listView.getLayoutParams());
        this.rootLayout.addView(this.loadingView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.rootLayout.addView(this.emptyView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.messageView = (TextView) this.emptyView.findViewById(R.id.state_text);
        // With a null initializer the message does not react to taps.
        if (initializer != null) {
            this.messageView.setOnClickListener(new ListInitClickListener(this, initializer));
        }
        // Starts in the list state so the state views are hidden before the container enters the
        // layout.
        showList();
        attachToParent();
    }

    // Puts a container holding the list and the state views where the list was
    private void attachToParent() {
        ViewGroup parent = (ViewGroup) this.listView.getParent();
        // The index is read before removal so the container lands in the list's exact slot among
        // its siblings; a list with no parent throws NullPointerException here.
        int index = parent.indexOfChild(this.listView);
        parent.removeView(this.listView);
        parent.addView(this.rootLayout, index);
        // Added last, so the list draws above the state views, which each fill the container.
        this.rootLayout.addView(this.listView);
    }

    public void showList() {
        this.listView.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
    }

    public void showMessage(int resId) {
        this.listView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
        this.messageView.setText(resId);
    }

    public void showLoading() {
        this.listView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
    }

    public void showErrorState() {
        this.listView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
        this.messageView.setText(R.string.message_server_error);
    }

    public void showEmptyState() {
        this.listView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
        this.messageView.setText(R.string.message_list_of_empty);
    }

    public void showOfflineState() {
        this.listView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
        this.messageView.setText(R.string.message_offline_page);
    }
}
