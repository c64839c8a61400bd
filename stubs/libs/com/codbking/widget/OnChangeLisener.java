// Stand-in for PickTime's OnChangeLisener (a replacement written from the app's callers).
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    /** The user turned a wheel; date is the date now shown. */
    void onChanged(Date date);
}
