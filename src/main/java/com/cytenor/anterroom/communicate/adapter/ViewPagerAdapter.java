/*
 * Serves a fixed list of prebuilt views as pager pages; the page object is the view itself, which
 * is added to the container when the page is created and removed when it is destroyed.
 */
package com.cytenor.anterroom.communicate.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages made of ready views (the expression keyboard pages).
 */
public class ViewPagerAdapter extends PagerAdapter {
    private List<View> pageViews;

    public ViewPagerAdapter(List<View> pageViews) {
        // A null list becomes an empty one, so getCount answers 0 instead of throwing.
        this.pageViews = pageViews == null ? new ArrayList<View>() : pageViews;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        // A listed view can still be attached to a previous parent, and addView throws on a view
        // that already has one, so it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
