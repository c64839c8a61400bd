package com.cytenor.anterroom.main.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

/**
 * Button for "get SMS code": {@link #beginTime()} disables it and counts down the seconds
 * ({@link #setLenght}); at the end it shows the "after" text and can be pressed again. A countdown
 * left running by {@link #onDestroy()} resumes in the next {@link #onCreate(Bundle)} of a button
 * with the same tag.
 */
public class TimeButton extends Button {

    /** End time (elapsed realtime, ms) of countdowns still running, by the button's tag. */
    private static final Map<String, Long> RUNNING = new HashMap<String, Long>();

    private long lenght = 60 * 1000;
    private String textBefore;
    private String textAfter;
    private long endTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                stop();
            } else {
                setText((left + 999) / 1000 + "s");
                handler.postDelayed(this, Math.min(1000, left));
            }
        }
    };

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        if (isEnabled()) {
            setText(textBefore);
        }
        return this;
    }

    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    /** Countdown length in seconds. */
    public TimeButton setLenght(long seconds) {
        this.lenght = seconds * 1000;
        return this;
    }

    public void beginTime() {
        start(SystemClock.elapsedRealtime() + lenght);
    }

    private void start(long end) {
        endTime = end;
        setEnabled(false);
        handler.removeCallbacks(tick);
        tick.run();
    }

    private void stop() {
        handler.removeCallbacks(tick);
        endTime = 0;
        setEnabled(true);
        if (textAfter != null) {
            setText(textAfter);
        } else if (textBefore != null) {
            setText(textBefore);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        Long end = RUNNING.remove(key());
        if (end != null && end > SystemClock.elapsedRealtime()) {
            start(end);
        }
    }

    public void onDestroy() {
        if (endTime > SystemClock.elapsedRealtime()) {
            RUNNING.put(key(), endTime);
        }
        handler.removeCallbacks(tick);
    }

    private String key() {
        return String.valueOf(getTag());
    }
}
