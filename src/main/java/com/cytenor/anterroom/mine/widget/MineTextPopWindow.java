package com.cytenor.anterroom.mine.widget;

import android.app.Activity;

/**
 * Text-only drop-down menu (sort orders); the chosen row is marked by its MineTextPopAdapter.
 */
public class MineTextPopWindow extends MinePopWindow {

    public MineTextPopWindow(Activity context) {
        super(context);
    }
}
