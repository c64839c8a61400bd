/*
 * Builds one ImageView dot per expression page in a centred horizontal row and paints each dot as
 * an oval, dark gray for the selected page and light gray for the others. init rebuilds the row,
 * and selectTo moves the highlight.
 */
package com.cytenor.anterroom.communicate.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of dots under the expression keyboard: one dot per page, the current page's dot dark.
 */
public class EaseEmojiconIndicatorView extends LinearLayout {
    private static final int DOT_DP = 6;
    private static final int GAP_DP = 4;

    private final List<ImageView> dots = new ArrayList<>();
    private int selected = 0;

    public EaseEmojiconIndicatorView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public EaseEmojiconIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** Shows count dots, the first selected; no dots for a single page. */
    public void init(int count) {
        removeAllViews();
        dots.clear();
        selected = 0;
        // With zero or one page the row stays empty, and because dots is then empty, selectTo
        // ignores every position.
        if (count <= 1) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels, truncating. At density 2.0 a dot is 12 px wide, with 8 px of
        // margin on each side, so neighbouring dots are 16 px apart.
        int size = (int) (DOT_DP * density);
        int gap = (int) (GAP_DP * density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = gap;
            params.rightMargin = gap;
            dot.setLayoutParams(params);
            dots.add(dot);
            addView(dot);
        }
        selectTo(0);
    }

    public void selectTo(int position) {
        // Out-of-range positions are ignored and the previous highlight stays.
        if (position < 0 || position >= dots.size()) {
            return;
        }
        selected = position;
        for (int i = 0; i < dots.size(); i++) {
            // Every dot is repainted with a new oval, so exactly one dot is dark after each call.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == selected ? Color.DKGRAY : Color.LTGRAY);
            dots.get(i).setImageDrawable(circle);
        }
    }
}
