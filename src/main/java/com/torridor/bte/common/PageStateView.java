/*
 * Wraps a ListView in a RelativeLayout with four full-size state views for first load, empty,
 * error and offline, and shows exactly one of the five at a time. The empty, error and offline
 * views each have their own button, whose listener receives this view and the DataInitializer. The
 * loading view carries a spinner whose animation starts in the constructor. Call the constructor
 * only once the list has a parent ViewGroup, because attachToParent replaces the list with the
 * container in that parent.
 */
package com.torridor.bte.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torridor.bte.R;
import com.torridor.bte.listener.DataInitializer;

public class PageStateView {
    private RelativeLayout root;
    private ListView listView;
    private ViewGroup loadingView;
    private ViewGroup emptyView;
    private ViewGroup errorView;
    private ViewGroup offlineView;
    private ImageView spinner;

    public PageStateView(Context context, ListView listView, DataInitializer initializer) {
        this.root = new RelativeLayout(context);
        this.listView = listView;
        this.loadingView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_state_loading_first, null, false);
        this.emptyView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_state_empty_first, null, false);
        this.errorView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_state_error, null, false);
        this.offlineView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_state_offline, null, false);
        // Taken before the list moves, so the container keeps the list's size and position rules
        // in the old parent.
        this.root.setLayoutParams(this.listView.getLayoutParams());
        this.root.addView(this.loadingView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.root.addView(this.emptyView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.root.addView(this.errorView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.root.addView(this.offlineView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // These ids must exist in the inflated layouts; a missing one leaves the lookup null and
        // setOnClickListener below throws.
        TextView emptyButton = (TextView) emptyView.findViewById(R.id.state_empty_button);
        TextView errorButton = (TextView) errorView.findViewById(R.id.state_error_button);
        TextView offlineButton = (TextView) offlineView.findViewById(R.id.state_offline_button);
        this.spinner = (ImageView) this.loadingView.findViewById(R.id.state_first_loading_spinner);
        this.spinner.setImageResource(R.drawable.ic_loading_small);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading);
        // Replaces any interpolator from the animation resource so the animation runs at a
        // constant rate.
        animation.setInterpolator(new LinearInterpolator());
        // Started once here, even though showList hides the loading view right after.
        spinner.startAnimation(animation);


        emptyButton.setOnClickListener(new EmptyStateClickListener(this, initializer));
        errorButton.setOnClickListener(new ErrorStateClickListener(this, initializer));
        offlineButton.setOnClickListener(new OfflineStateClickListener(this, initializer));

        // The list state is set before attaching so the state views are hidden when the container
        // enters the layout.
        this.showList();
        this.attachToParent();
    }

    // Puts a container holding the list and the state views where the list was
    private void attachToParent() {
        ViewGroup parentView = (ViewGroup) this.listView.getParent();
        // Read before removal so the container lands in the list's slot; a list with no parent
        // throws NullPointerException at this call.
        int index = parentView.indexOfChild(this.listView);
        parentView.removeView(this.listView);
        parentView.addView(this.root, index);
        // Added last, so the list draws above the state views sharing the container.
        this.root.addView(this.listView);
    }

    public void showList() {
        this.listView.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        this.offlineView.setVisibility(View.GONE);
    }

    /**
     * No show method restarts the spinner animation; it is started only in the constructor.
     */
    public void showLoading() {
        this.listView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        this.offlineView.setVisibility(View.GONE);
    }

    public void showEmptyState() {
        this.listView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
        this.errorView.setVisibility(View.GONE);
        this.offlineView.setVisibility(View.GONE);
    }

    public void showErrorState() {
        this.listView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.VISIBLE);
        this.offlineView.setVisibility(View.GONE);
    }

    public void showOfflineState() {
        this.listView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        this.offlineView.setVisibility(View.VISIBLE);
    }
}
