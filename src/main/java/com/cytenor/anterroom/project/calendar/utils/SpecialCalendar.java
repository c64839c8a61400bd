package com.cytenor.anterroom.project.calendar.utils;

import java.util.Calendar;

/**
 * Builds the 42 cells (6 weeks, Sunday first) of a month grid.
 */
public class SpecialCalendar {
    public static final int CELLS = 42;

    /**
     * Cell of the day that starts out selected in the last grid built: today when it lies in the
     * shown month, else the month's first day.
     */
    public int currentPosition;

    /**
     * The grid of the month jumpMonth months after year/month (month 0-based, as in Calendar).
     */
    public DateBean[] getDateByYearMonth(int year, int month, int jumpMonth) {
        Calendar today = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, 1);
        cal.add(Calendar.MONTH, jumpMonth);
        int shownYear = cal.get(Calendar.YEAR);
        int shownMonth = cal.get(Calendar.MONTH);
        int lead = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        currentPosition = lead;
        cal.add(Calendar.DAY_OF_MONTH, -lead);

        DateBean[] beans = new DateBean[CELLS];
        for (int i = 0; i < CELLS; i++) {
            int y = cal.get(Calendar.YEAR);
            int m = cal.get(Calendar.MONTH);
            int monthType = y == shownYear && m == shownMonth ? 0
                    : (y < shownYear || (y == shownYear && m < shownMonth) ? -1 : 1);
            boolean isToday = y == today.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
            beans[i] = new DateBean(cal.getTime(), monthType, isToday);
            if (isToday && monthType == 0) {
                currentPosition = i;
            }
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return beans;
    }
}
