package com.cytenor.anterroom.project.calendar.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the calendar: a day as "yyyy-MM-dd" and a month as "yyyy年MM月".
 */
public class OtherUtils {

    public static String formatDate(Date date) {
        return formatDate(date, "yyyy-MM-dd");
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatMonth(Date date) {
        return formatDate(date, "yyyy年MM月");
    }
}
