package com.cytenor.anterroom.project.calendar.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cytenor.anterroom.project.calendar.view.CalendarView;

import java.util.Calendar;
import java.util.List;

/**
 * The calendar's month pages. Page initIndex is the month of the given calendar, each page away
 * from it one month earlier or later. Three views are reused in turn (page % 3); a view is set to
 * its page's month each time it is put on a page.
 */
public class TopViewPagerAdapter extends PagerAdapter {
    private final List<View> views;
    private final int initIndex;

    public TopViewPagerAdapter(Context context, List<View> views, int initIndex, Calendar calendar) {
        this.views = views;
        this.initIndex = initIndex;
    }

    @Override
    public int getCount() {
        return initIndex * 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position % views.size());
        if (view instanceof CalendarView) {
            ((CalendarView) view).setJumpMonth(position - initIndex);
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is taken off its old page when it is put on the next one.
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
