package com.cytenor.anterroom.lechange.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * An inline loading indicator placed in a layout: a spinner with a line of text. setStart shows it
 * with the text, setStop hides it; its visibility tells whether a job is running.
 */
public class ProgressDialog extends LinearLayout {
    private TextView textView;

    public ProgressDialog(Context context) {
        this(context, null);
    }

    public ProgressDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView);
        setVisibility(GONE);
    }

    public void setStart(String text) {
        textView.setText(text);
        setVisibility(VISIBLE);
    }

    public void setStop() {
        setVisibility(GONE);
    }
}
