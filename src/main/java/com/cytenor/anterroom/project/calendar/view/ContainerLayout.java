/*
 * Sizes and places two children so that the grid shows either in full or as one row. Folding only
 * changes the collapsed flag and requests a new layout. onMeasure then gives the list all the
 * height left under the visible part of the grid, and onLayout shifts the grid up so that the
 * chosen row sits at the top. Touch moves are watched but never taken.
 */
package com.cytenor.anterroom.project.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds the month grid (first child) above the list of the day (second child). Swiping up folds
 * the grid to the week row of the selected day (rowNum), swiping down over the grid opens it
 * again. The list is laid out below the visible part of the grid and should be opaque, as it
 * covers the folded rows.
 */
public class ContainerLayout extends ViewGroup {
    private static final int ROWS = 6;
    private int rowNum;
    private boolean collapsed;
    private float downY;
    private boolean handled;
    private final int touchSlop;

    public ContainerLayout(Context context) {
        this(context, null);
    }

    public ContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRowNum(int rowNum) {
        // rowNum is kept within 0 to 5, one of the six rows. A layout is requested only when the
        // grid is folded, because the open grid does not use rowNum.
        this.rowNum = Math.max(0, Math.min(ROWS - 1, rowNum));
        if (collapsed) {
            requestLayout();
        }
    }

    /** Whether the grid is folded to one row. */
    public boolean isHeadScrooled() {
        return collapsed;
    }

    public void headCollapse() {
        collapsed = true;
        requestLayout();
    }

    public void headExpand() {
        collapsed = false;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View head = getChildAt(0);
        int headHeight = 0;
        if (head != null) {
            // The grid is measured at full height even when folded; only its visible part is taken
            // away from the list's height.
            measureChild(head, widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            headHeight = visibleHeadHeight(head.getMeasuredHeight());
        }
        View content = getChildAt(1);
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - headHeight), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    private int visibleHeadHeight(int fullHeight) {
        // Each row is taken as a sixth of the grid, using integer division: a grid 605 high shows
        // 100 when folded.
        return collapsed ? fullHeight / ROWS : fullHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View head = getChildAt(0);
        int top = 0;
        if (head != null) {
            int full = head.getMeasuredHeight();
            // Example: a full height of 600 and rowNum 3 give an offset of 300. The grid is placed
            // from -300 to 300, so its fourth row fills 0 to 100, and the list starts at 100.
            int offset = collapsed ? rowNum * (full / ROWS) : 0;
            head.layout(0, -offset, head.getMeasuredWidth(), full - offset);
            top = visibleHeadHeight(full);
        }
        View content = getChildAt(1);
        if (content != null) {
            content.layout(0, top, content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                handled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View head = getChildAt(0);
                int headBottom = head == null ? 0 : visibleHeadHeight(head.getMeasuredHeight());
                // handled allows only one fold or unfold per gesture and is reset on each
                // ACTION_DOWN.
                if (!handled && dy < -touchSlop && !collapsed) {
                    handled = true;
                    headCollapse();
                } else if (!handled && dy > touchSlop && collapsed && downY <= headBottom) {
                    handled = true;
                    headExpand();
                }
                break;
            default:
                break;
        }
        // Returning false leaves every event with the children, so they keep receiving the whole
        // gesture while the fold happens as a side effect.
        return false;
    }
}
