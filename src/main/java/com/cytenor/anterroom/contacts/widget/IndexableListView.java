/*
 * Draws a section index over the right edge of the list, after the normal ListView drawing, and
 * takes touches that start inside it. Sections are read from the adapter on every draw and touch,
 * looking inside a HeaderViewListAdapter wrapper when present. A down in the bar starts indexing.
 * Down and move map the y coordinate to a section, scroll to that section's first row and redraw.
 * Up or cancel ends indexing and clears the preview.
 */
package com.cytenor.anterroom.contacts.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A ListView with an index bar on its right edge. With fast scroll enabled, the bar lists the
 * sections of the adapter (a SectionIndexer, e.g. "A".."Z","#"); touching or dragging over a letter
 * jumps to the first row of that section and shows the letter large in the middle of the list.
 */
public class IndexableListView extends ListView {

    /**
     * Has no initializer, and Java runs field initializers only after the super constructor, so it
     * keeps any value the ListView constructor sets through the overridden setFastScrollEnabled.
     */
    private boolean mIndexEnabled;
    private boolean mIndexing = false;
    /**
     * Section shown in the large preview, or -1 when none; set by jumpTo and reset when the
     * gesture ends.
     */
    private int mCurrentSection = -1;
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPreviewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBarRect = new RectF();
    /**
     * Pixels per dp, used for the bar size, margins, corner radii and preview box.
     */
    private float mDensity;

    public IndexableListView(Context context) {
        super(context);
        init(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
        // Bar and preview backgrounds share this translucent black (alpha 64 of 255). Text sizes
        // use scaledDensity so they follow the font scale, while the geometry uses density.
        mBarPaint.setColor(Color.argb(64, 0, 0, 0));
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        mPreviewPaint.setColor(Color.WHITE);
        mPreviewPaint.setTextAlign(Paint.Align.CENTER);
        mPreviewPaint.setTextSize(40 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public boolean isFastScrollEnabled() {
        // Reports the index bar's state, not the platform fast scroller's.
        return mIndexEnabled;
    }

    /**
     * Turns the index bar on or off (the platform fast scroller stays off).
     */
    @Override
    public void setFastScrollEnabled(boolean enabled) {
        mIndexEnabled = enabled;
        // Ends any drag in progress; invalidate makes the bar appear or disappear at once.
        mIndexing = false;
        invalidate();
    }

    private SectionIndexer getIndexer() {
        ListAdapter adapter = getAdapter();
        // ListView wraps the adapter in a HeaderViewListAdapter when headers or footers are added,
        // so the SectionIndexer is looked for in the wrapped adapter.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
    }

    private Object[] getSections() {
        SectionIndexer indexer = getIndexer();
        Object[] sections = indexer == null ? null : indexer.getSections();
        // Never returns null: a missing indexer or null sections give an empty array, which every
        // caller treats as no bar.
        return sections == null ? new Object[0] : sections;
    }

    private void layoutBar() {
        // The bar is 20 dp wide and inset 4 dp from the right, top and bottom; at density 2 on a
        // 720 by 1000 px list it spans x 672..712 and y 8..992.
        float width = 20 * mDensity;
        float margin = 4 * mDensity;
        mBarRect.set(getWidth() - width - margin, margin, getWidth() - margin, getHeight() - margin);
    }

    @Override
    public void draw(Canvas canvas) {
        // The list draws first, so the bar and preview paint over the rows.
        super.draw(canvas);
        if (!mIndexEnabled) {
            return;
        }
        Object[] sections = getSections();
        if (sections.length == 0) {
            return;
        }
        layoutBar();
        if (mIndexing) {
            // The bar background shows only during a drag; the letters are always drawn.
            canvas.drawRoundRect(mBarRect, 5 * mDensity, 5 * mDensity, mBarPaint);
        }
        // Each section gets an equal slice of the bar height, e.g. 984 px over 27 sections gives
        // about 36.4 px per letter.
        float step = mBarRect.height() / sections.length;
        for (int i = 0; i < sections.length; i++) {
            // Places the baseline so the glyph's span from ascent (negative) to descent is centred
            // in its slice.
            float y = mBarRect.top + step * i + (step - mTextPaint.ascent() - mTextPaint.descent()) / 2;
            canvas.drawText(String.valueOf(sections[i]), mBarRect.centerX(), y, mTextPaint);
        }
        // The range check covers a section list that shrank since the last jumpTo, e.g. after an
        // adapter change mid-drag.
        if (mIndexing && mCurrentSection >= 0 && mCurrentSection < sections.length) {
            // The preview is a 70 dp square centred in the list, with its text centred the same
            // way as the bar letters.
            float size = 70 * mDensity;
            RectF preview = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2,
                    (getWidth() + size) / 2, (getHeight() + size) / 2);
            canvas.drawRoundRect(preview, 8 * mDensity, 8 * mDensity, mBarPaint);
            String text = String.valueOf(sections[mCurrentSection]);
            canvas.drawText(text, preview.centerX(),
                    preview.centerY() - (mPreviewPaint.ascent() + mPreviewPaint.descent()) / 2, mPreviewPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims a down inside the bar before a child row can take it, so the gesture reaches
        // onTouchEvent instead of starting a row press.
        if (mIndexEnabled && ev.getActionMasked() == MotionEvent.ACTION_DOWN && inBar(ev.getX(), ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIndexEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down outside the bar falls through to normal list scrolling.
                if (inBar(ev.getX(), ev.getY())) {
                    mIndexing = true;
                    jumpTo(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves scrub the index only when the gesture began in the bar; only y is used, so
                // a finger sliding off the bar sideways keeps indexing.
                if (mIndexing) {
                    jumpTo(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Consumes the end of an index gesture so the list's own handler does not see it.
                if (mIndexing) {
                    mIndexing = false;
                    mCurrentSection = -1;
                    invalidate();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean inBar(float x, float y) {
        if (getSections().length == 0) {
            return false;
        }
        // Recomputes the rectangle from the current size, since a touch can arrive before the
        // first draw after a resize.
        layoutBar();
        // There is no right-hand bound: any x from the bar's left edge to the view's edge,
        // including the 4 dp margin, counts as inside.
        return x >= mBarRect.left && y >= mBarRect.top && y <= mBarRect.bottom;
    }

    private void jumpTo(float y) {
        Object[] sections = getSections();
        SectionIndexer indexer = getIndexer();
        if (sections.length == 0 || indexer == null) {
            return;
        }
        // Maps y to a slice: with bar top 8, 984 px height and 27 sections, y 500 gives 492 /
        // 36.44 = 13.5, truncated to 13.
        int section = (int) ((y - mBarRect.top) / (mBarRect.height() / sections.length));
        // Clamps moves above or below the bar to the first or last section.
        section = Math.max(0, Math.min(sections.length - 1, section));
        mCurrentSection = section;
        // A negative position from the indexer is skipped, so the list stays put while the preview
        // still shows the letter.
        int position = indexer.getPositionForSection(section);
        if (position >= 0) {
            // The indexer counts rows in the wrapped adapter, so the header count is added to get
            // the ListView position.
            setSelection(position + getHeaderViewsCount());
        }
        invalidate();
    }
}
