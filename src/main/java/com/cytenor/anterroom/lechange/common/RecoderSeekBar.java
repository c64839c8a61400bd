/*
 * A seek bar whose touch input can be switched off at runtime; while it is off, progress changes
 * only through code, and touch starts enabled.
 */
package com.cytenor.anterroom.lechange.common;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RecoderSeekBar extends AppCompatSeekBar {

    private boolean canTouchAble = true;

    public RecoderSeekBar(Context context) {
        super(context);
    }

    public RecoderSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecoderSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //不可点击：消费掉事件，不做处理
        if (!canTouchAble) {
            // Returning true claims the gesture, so the thumb stays put and the touch is not
            // passed on to other views.
            return true;
        }
        //可以点击
        return super.onTouchEvent(event);
    }

    public void setCanTouchAble(boolean canTouchAble) {
        this.canTouchAble = canTouchAble;
    }
}
