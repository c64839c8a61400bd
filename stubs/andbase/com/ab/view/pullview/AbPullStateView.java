package com.ab.view.pullview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stands in for the header and footer views of AndBase's AbPullToRefreshView (AndBase is served by
 * no registry): a spinner and a line of text that show the pull state, STATE_NORMAL (0),
 * STATE_READY (1, release to start) or STATE_LOADING (2).
 */
public class AbPullStateView extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    private final ProgressBar progress;
    private final TextView text;
    private final String[] texts;
    private int state = -1;

    /** @param texts the text shown for each of the three states */
    public AbPullStateView(Context context, String[] texts) {
        super(context);
        this.texts = texts;
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progress);
        text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        addView(text);
        setState(STATE_NORMAL);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        progress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        text.setText(texts[state]);
    }
}
