/*
 * Wraps a ListView in a RelativeLayout with a loading view and an empty-message view, and each
 * show call leaves exactly one of the three visible. The error and empty states share the message
 * view and differ only in its text. The list must already have a parent ViewGroup when the
 * constructor runs, since attachToParent moves it into the container at its old slot.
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

public class SimpleStateView {
    private RelativeLayout root;
    private ListView listView;
    private ViewGroup loadingView;
    private ViewGroup emptyView;
    private TextView messageView;

    public SimpleStateView(Context context, ListView listView, DataInitializer initializer) {
        this.root = new RelativeLayout(context);
        this.listView = listView;
        this.loadingView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_state_loading_simple, null, false);
        this.emptyView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_state_empty_simple, null, false);
        // Copied before the list moves, so the container inherits the list's size and position
        // rules.
        this.root.setLayoutParams(this.listView.getLayoutParams());
        this.root.addView(this.loadingView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.root.addView(this.emptyView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.messageView = (TextView) emptyView.findViewById(R.id.state_text_simple);
        // The listener is attached even when initializer is null, and it receives no state view.
        this.messageView.setOnClickListener(new ListInitClickListener(null, initializer));
        // Hiding the state views before attaching means the container enters the layout showing
        // only the list.
        this.showList();
        this.attachToParent();
    }

    // Puts a container holding the list and the state views where the list was
    private void attachToParent() {
        ViewGroup parentView = (ViewGroup) this.listView.getParent();
        // The slot index is read before removal; a list with no parent throws NullPointerException
        // here.
        int index = parentView.indexOfChild(this.listView);
        parentView.removeView(this.listView);
        parentView.addView(this.root, index);
        // Added last, so the list draws above the full-size state views.
        this.root.addView(this.listView);
    }

    public void showList() {
        this.listView.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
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
        this.messageView.setText(R.string.message_file_of_empty);
    }
}
