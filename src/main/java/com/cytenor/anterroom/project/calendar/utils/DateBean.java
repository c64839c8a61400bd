package com.cytenor.anterroom.project.calendar.utils;

import java.util.Date;

/**
 * One cell of the month grid: its date, whether it belongs to the shown month (monthType 0), the
 * month before (-1) or after (1), whether it is today, and its mark (tag 0 none, 1 has schedules,
 * 2 all of them finished).
 */
public class DateBean {
    private Date date;
    private int monthType;
    private boolean currentDay;
    private int tag;

    public DateBean(Date date, int monthType, boolean currentDay) {
        this.date = date;
        this.monthType = monthType;
        this.currentDay = currentDay;
    }

    public Date getDate() {
        return date;
    }

    public int getMonthType() {
        return monthType;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
