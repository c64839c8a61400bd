// Stand-in for PickTime's OnSureLisener (a replacement written from the app's callers).
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    /** The user confirmed date. */
    void onSure(Date date);
}
