// Stand-in for PickTime's bean.DateType (a replacement written from the app's callers): which fields the
// DatePickDialog lets the user set.
package com.codbking.widget.bean;

import java.util.Calendar;

public enum DateType {
    /** Year, month, day, hour and minute. */
    TYPE_ALL(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE),
    TYPE_YMD(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH),
    TYPE_YMDHM(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE);

    private final int[] fields;

    DateType(int... fields) {
        this.fields = fields;
    }

    /** The Calendar fields shown, largest first. */
    public int[] getFields() {
        return fields.clone();
    }
}
