/*
 * Feeds a list of banner views to a ViewPager that scrolls without end. getCount reports a huge
 * page count, and instantiateItem folds each page position back onto the list by remainder before
 * moving that view into the pager.
 */
package com.torridor.bte.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private List<View> views;

    public BannerPagerAdapter(List<View> views) {
        this.views = views;
    }

    public List<View> getItems() {
        return views;
    }

    public void setItems(List<View> views) {
        this.views.clear();
        this.views.addAll(views);
        this.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public int getCount() {
        // An empty list reports zero pages, which also keeps instantiateItem from taking a
        // remainder by zero.
        return views.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wrap the position so the pager can scroll endlessly over the views
        int i = position % views.size();
        // With 3 views, position 7 gives index 1, and a negative remainder such as -2 is shifted
        // to 1.
        if (i < 0) {
            i = i + views.size();
        }
        ImageView view = (ImageView) views.get(i);
        // Many positions map to one view, so it is detached from any earlier parent first, because
        // a view can have only one parent.
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
