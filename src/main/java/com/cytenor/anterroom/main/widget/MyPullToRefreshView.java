/*
 * Extends AbPullToRefreshView so that, when a RecyclerView is a direct child, a vertical drag is
 * left to the list unless the list sits at its top edge for downward drags or its bottom edge for
 * upward ones. Only then does the parent's own interception logic run. The listener setters wrap
 * the callbacks so that they receive this subclass instead of the base type.
 */
package com.cytenor.anterroom.main.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ab.view.pullview.AbPullToRefreshView;

/**
 * AbPullToRefreshView that also works around a RecyclerView: a pull starts only while the list is
 * at its top (or bottom, for load-more). The top counts as reached when the first item sits at
 * least the item-decoration height below the list's top edge. Its listeners receive this view.
 */
public class MyPullToRefreshView extends AbPullToRefreshView {

    private int recycleItemDecorationHeight = 0;
    /**
     * Raw Y of the last ACTION_DOWN. Each move is measured against it, so dy is the drag distance
     * since touch-down, not since the previous move.
     */
    private float lastDownY;

    public MyPullToRefreshView(Context context) {
        super(context);
    }

    public MyPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Height of the decoration drawn above the first RecyclerView item (e.g. a section title). */
    public void setRecycleItemDecorationHeight(int height) {
        this.recycleItemDecorationHeight = height;
    }

    public void setOnHeaderRefreshListener(final OnHeaderRefreshListener listener) {
        // A null listener clears the base listener instead of wrapping null.
        super.setOnHeaderRefreshListener(listener == null ? null : new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                listener.onHeaderRefresh(MyPullToRefreshView.this);
            }
        });
    }

    public void setOnFooterLoadListener(final OnFooterLoadListener listener) {
        super.setOnFooterLoadListener(listener == null ? null : new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                listener.onFooterLoad(MyPullToRefreshView.this);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        RecyclerView recyclerView = findRecyclerView();
        if (recyclerView != null) {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                lastDownY = e.getRawY();
            } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
                float dy = e.getRawY() - lastDownY;
                // A positive dy is a downward drag. It is left to the list while the list can
                // still scroll up.
                if (dy > 0 && !isRecyclerAtTop(recyclerView)) {
                    return false;
                }
                if (dy < 0 && !isRecyclerAtBottom(recyclerView)) {
                    return false;
                }
            }
        }
        // Also reached when there is no RecyclerView child, so other content keeps the base
        // behaviour.
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Looks at direct children only, so a RecyclerView nested deeper is not found.
     */
    private RecyclerView findRecyclerView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
        }
        return null;
    }

    private boolean isRecyclerAtTop(RecyclerView rv) {
        // A list with no child views counts as at its top, so a pull can start.
        if (rv.getChildCount() == 0) {
            return true;
        }
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        // If any item after position 0 is the first visible one, the list is scrolled. Layout
        // managers other than LinearLayoutManager skip this test.
        if (lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).findFirstVisibleItemPosition() > 0) {
            return false;
        }
        // With top padding 0 and a decoration height of 40, the first child's top must be 40 or
        // more; at 30 the list still counts as scrolled.
        return rv.getChildAt(0).getTop() >= rv.getPaddingTop() + recycleItemDecorationHeight;
    }

    private boolean isRecyclerAtBottom(RecyclerView rv) {
        // No child views or no adapter counts as being at the bottom.
        if (rv.getChildCount() == 0 || rv.getAdapter() == null) {
            return true;
        }
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() < rv.getAdapter().getItemCount() - 1) {
            return false;
        }
        // The last child's bottom must be at or above the bottom padding edge: with height 800 and
        // padding 20, a bottom of 780 or less passes.
        return rv.getChildAt(rv.getChildCount() - 1).getBottom() <= rv.getHeight() - rv.getPaddingBottom();
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(MyPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(MyPullToRefreshView view);
    }
}
