package com.torridor.bte.listener;

import android.widget.AbsListView;

/**
 * Passes a page's list scrolling on to the page's host.
 */
public interface ScrollListener {

    /**
     * The first four arguments are those of AbsListView.OnScrollListener.onScroll.
     *
     * @param offset the index (0-3) of the page whose list scrolled
     */
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount, int offset);
}
