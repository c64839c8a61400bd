/*
 * Reserves a gap beside each item in getItemOffsets and paints the drawable into that gap in
 * onDraw, using the same rule in both. A divider goes after every item except the last, with an
 * extra one before the first and after the last when the flags are set. Orientation is read from
 * the layout manager on each call, and non-linear managers count as vertical. Positions come from
 * the adapter and the count from the state, so "last" means the last adapter item, not the last
 * one on screen.
 */
package com.cytenor.anterroom.contacts.LayoutManager;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable between the rows of a RecyclerView (between the columns when its
 * LinearLayoutManager is horizontal). Optionally also before the first and after the last row.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final boolean mShowFirstDivider;
    private final boolean mShowLastDivider;

    public DividerItemDecoration(Drawable divider) {
        this(divider, false, false);
    }

    public DividerItemDecoration(Drawable divider, boolean showFirstDivider, boolean showLastDivider) {
        mDivider = divider;
        mShowFirstDivider = showFirstDivider;
        mShowLastDivider = showLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call sets outRect to zero, so the sides left unset below get no gap.
        super.getItemOffsets(outRect, view, parent, state);
        if (mDivider == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // Items with no adapter position, such as ones being removed, get no gap.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        boolean vertical = getOrientation(parent) == LinearLayoutManager.VERTICAL;
        int size = vertical ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        // Drawables without an intrinsic size, such as a plain ColorDrawable, report -1 and still
        // get a one-pixel gap.
        if (size < 0) {
            size = 1;
        }
        int before = (position == 0 && mShowFirstDivider) ? size : 0;
        // Worked example with 5 items and both flags false: positions 0 to 3 get size after them,
        // and position 4 gets nothing. With mShowFirstDivider set, position 0 also gets size
        // before it.
        int after = (position < count - 1 || mShowLastDivider) ? size : 0;
        if (vertical) {
            outRect.top = before;
            outRect.bottom = after;
        } else {
            outRect.left = before;
            outRect.right = after;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        boolean vertical = getOrientation(parent) == LinearLayoutManager.VERTICAL;
        int count = state.getItemCount();
        int childCount = parent.getChildCount();
        // Only attached children are drawn, so dividers of off-screen items cost nothing. onDraw
        // paints beneath the items.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // Decoration gaps lie outside the child's margins, so dividers are placed past the
            // margins to land in the reserved space.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                int size = Math.max(mDivider.getIntrinsicHeight(), 1);
                int left = parent.getPaddingLeft();
                // A vertical divider spans the list's width inside its left and right padding.
                int right = parent.getWidth() - parent.getPaddingRight();
                if (position == 0 && mShowFirstDivider) {
                    // The leading divider sits just above the first item, in the top gap reserved
                    // for it.
                    int bottom = child.getTop() - params.topMargin;
                    mDivider.setBounds(left, bottom - size, right, bottom);
                    mDivider.draw(c);
                }
                if (position < count - 1 || mShowLastDivider) {
                    int top = child.getBottom() + params.bottomMargin;
                    mDivider.setBounds(left, top, right, top + size);
                    mDivider.draw(c);
                }
            } else {
                int size = Math.max(mDivider.getIntrinsicWidth(), 1);
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                if (position == 0 && mShowFirstDivider) {
                    int right = child.getLeft() - params.leftMargin;
                    mDivider.setBounds(right - size, top, right, bottom);
                    mDivider.draw(c);
                }
                if (position < count - 1 || mShowLastDivider) {
                    int left = child.getRight() + params.rightMargin;
                    mDivider.setBounds(left, top, left + size, bottom);
                    mDivider.draw(c);
                }
            }
        }
    }

    /**
     * Used by both methods so the offsets and the drawing agree on orientation.
     */
    private int getOrientation(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getOrientation();
        }
        return LinearLayoutManager.VERTICAL;
    }
}
