/*
 * Easing curve that overrides LinearInterpolator: with u = t - 1 it returns u²((f+1)u + f) + 1,
 * which gives 0 at t = 0 and 1 at t = 1 for any factor f.
 */
package com.cytenor.anterroom.enterprise.utils;

import android.view.animation.LinearInterpolator;

/**
 * PopupWindow动画用
 */

public class OverShootInterpolator extends LinearInterpolator{
    private float factor = 2.0f;

    public OverShootInterpolator() {

    }

    public OverShootInterpolator(float f) {
        factor = f;
    }

    @Override
    public float getInterpolation(float input) {
        input -= 1;
        // With the default factor of 2, t = 0.8 gives 1.056, which overshoots the end value.
        return input * input * ((factor + 1) * input + factor) + 1;
    }
}
