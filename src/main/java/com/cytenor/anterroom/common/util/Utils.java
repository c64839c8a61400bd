package com.cytenor.anterroom.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date, number, screen and request-building helpers.
 *
 * Dates travel to and from the server as "@Date@" followed by epoch milliseconds, for example
 * "@Date@1500000000000". The "second" in the method names is that millisecond value; an empty
 * value, "@Date@" alone or "@Date@0" counts as unset and formats to "".
 *
 * A request "suite" is {"Entities":[entity, ...]}, each entity {"EntityName":name,"Rows":[...]}.
 */
@SuppressLint("SimpleDateFormat")
public class Utils {

    public static final String DATE_PREFIX = "@Date@";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /************************************ request suites ************************************/

    /**
     * Fills entity with the entity name and its rows, and returns it.
     */
    public static JSONObject makeEntitie(JSONObject entity, String entityName, JSONArray rows) {
        if (entity == null) {
            entity = new JSONObject();
        }
        try {
            entity.put("EntityName", entityName);
            entity.put("Rows", rows == null ? new JSONArray() : rows);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Puts the entities into suite under "Entities" and returns it.
     */
    public static JSONObject makeSuite(JSONObject suite, JSONArray entities) {
        if (suite == null) {
            suite = new JSONObject();
        }
        try {
            suite.put("Entities", entities == null ? new JSONArray() : entities);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return suite;
    }

    /************************************ "@Date@" values ************************************/

    /**
     * The millisecond value of a "@Date@" string (the prefix is optional), or 0 when it is
     * empty or not a number.
     */
    public static long secondStringToLong(String value) {
        if (value == null) {
            return 0;
        }
        String s = value.replace(DATE_PREFIX, "").trim();
        if (s.length() == 0 || s.equals("null")) {
            return 0;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }

    private static String format(long millis, String pattern) {
        if (millis <= 0) {
            return "";
        }
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    private static String format(String value, String pattern) {
        return format(secondStringToLong(value), pattern);
    }

    private static String toDateString(String text, String pattern) {
        if (text == null || text.trim().length() == 0) {
            return "";
        }
        try {
            return DATE_PREFIX + new SimpleDateFormat(pattern).parse(text.trim()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** "yyyy-MM-dd" of a "@Date@" value; "" when unset. */
    public static String secondToDate(String value) {
        return format(value, "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd" of epoch milliseconds. */
    public static String secondToDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd HH:mm" of a "@Date@" value; "" when unset. */
    public static String secondToDateTime(String value) {
        return format(value, "yyyy-MM-dd HH:mm");
    }

    /** "HH:mm" of a "@Date@" value; "" when unset. */
    public static String secondToDateHHMM(String value) {
        return format(value, "HH:mm");
    }

    /** "HH:mm" of epoch milliseconds. */
    public static String secondToTime(long millis) {
        return format(millis, "HH:mm");
    }

    /** "MM-dd" of a "@Date@" value, the short form used when the year is the current one. */
    public static String GetStringFormatShortYMD(String value) {
        return format(value, "MM-dd");
    }

    /** Whether a "@Date@" value falls in the current year. Unset values are not. */
    public static boolean isCurrentYear(String value) {
        long millis = secondStringToLong(value);
        if (millis <= 0) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR) == year;
    }

    /** "yyyy-MM-dd" text to a "@Date@" value; "" when it does not parse. */
    public static String dateStringToSecondString(String date) {
        return toDateString(date, "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd HH:mm" text to a "@Date@" value; "" when it does not parse. */
    public static String dateTimeStringToSecondString(String dateTime) {
        return toDateString(dateTime, "yyyy-MM-dd HH:mm");
    }

    /** "yyyy-MM-dd HH:mm:ss" text to a "@Date@" value; "" when it does not parse. */
    public static String dateTimeStringToSecondStringSS(String dateTime) {
        return toDateString(dateTime, "yyyy-MM-dd HH:mm:ss");
    }

    /** "yyyy-MM-dd" text to a Date, or null when it does not parse. */
    public static Date getDateFromStringYMD(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Calendar calendarOf(String value) {
        Calendar calendar = Calendar.getInstance();
        long millis = secondStringToLong(value);
        if (millis > 0) {
            calendar.setTimeInMillis(millis);
        }
        return calendar;
    }

    /** Year of a "@Date@" value; today's year when unset. */
    public static int getYearFromSecond(String value) {
        return calendarOf(value).get(Calendar.YEAR);
    }

    /** Month of a "@Date@" value, counted from 0 like Calendar.MONTH; today's when unset. */
    public static int getMonthFromSecond(String value) {
        return calendarOf(value).get(Calendar.MONTH);
    }

    /** Day of month of a "@Date@" value; today's when unset. */
    public static int getDayFromSecond(String value) {
        return calendarOf(value).get(Calendar.DAY_OF_MONTH);
    }

    private static long dayStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static int daysBetween(long from, long to) {
        // Rounded, so a daylight-saving hour does not lose a day.
        return (int) Math.round((dayStart(to) - dayStart(from)) / (double) DAY_MILLIS);
    }

    /**
     * Compares the days of two millisecond times: 0 for the same day, below 0 when the first is
     * the earlier day, above 0 when it is the later one.
     */
    public static int isSameDay(long first, long second) {
        long a = dayStart(first);
        long b = dayStart(second);
        return a == b ? 0 : (a < b ? -1 : 1);
    }

    /**
     * The number of days from start to end, both counted, as a construction period: the same day
     * gives 1. getEndDate and getStartDate use the same rule, so a date derived from a period gives
     * that period back.
     */
    public static int getDayNum(String startDate, String endDate) {
        return daysBetween(secondStringToLong(startDate), secondStringToLong(endDate)) + 1;
    }

    /** The end of a period of days starting on startDate, as a "@Date@" value. */
    public static String getEndDate(String startDate, int period) {
        long start = secondStringToLong(startDate);
        if (start <= 0) {
            start = System.currentTimeMillis();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        calendar.add(Calendar.DAY_OF_MONTH, Math.max(period, 1) - 1);
        return DATE_PREFIX + calendar.getTimeInMillis();
    }

    /** The start of a period of days ending on endDate, as a "@Date@" value. */
    public static String getStartDate(String endDate, int period) {
        long end = secondStringToLong(endDate);
        if (end <= 0) {
            end = System.currentTimeMillis();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(end);
        calendar.add(Calendar.DAY_OF_MONTH, -(Math.max(period, 1) - 1));
        return DATE_PREFIX + calendar.getTimeInMillis();
    }

    /**
     * Days from the first "@Date@" value to the second; negative when the second is earlier, 0
     * when either is unset.
     */
    public static int getDayCountBetween(String fromDate, String toDate) {
        long from = secondStringToLong(fromDate);
        long to = secondStringToLong(toDate);
        if (from <= 0 || to <= 0) {
            return 0;
        }
        return daysBetween(from, to);
    }

    /**
     * Days a project has run: from its start to its completion, or to today while it has no
     * completion date. The start day counts, so a project started today shows 1.
     */
    public static int getDayCount(String startDate, String completionDate) {
        long start = secondStringToLong(startDate);
        if (start <= 0) {
            return 0;
        }
        long end = secondStringToLong(completionDate);
        if (end <= 0) {
            end = System.currentTimeMillis();
        }
        return Math.max(daysBetween(start, end) + 1, 0);
    }

    /************************************ current time ************************************/

    /** Now as a "@Date@" value, the form saved with new records. */
    public static String getSaveCurrentDate() {
        return DATE_PREFIX + System.currentTimeMillis();
    }

    /** Today as "yyyy-MM-dd". */
    public static String getCurrentDate() {
        return getCurrentDate("yyyy-MM-dd");
    }

    /** Now in the given pattern. */
    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentDateTime() {
        return getCurrentDate("yyyy-MM-dd HH:mm:ss");
    }

    /** Now in the given pattern. */
    public static String getCurrentDateTime(String pattern) {
        return getCurrentDate(pattern);
    }

    /** Now as "yyyy-MM-dd HH:mm", the form the time pickers read. */
    public static String getCurrentTime() {
        return getCurrentDate("yyyy-MM-dd HH:mm");
    }

    /** Now as "yyyy-MM-dd HH:mm", the default plan date of a new schedule. */
    public static String getCurrentTimeForSchdeule() {
        return getCurrentDate("yyyy-MM-dd HH:mm");
    }

    /** Now in the given pattern, e.g. " HH:mm" to append the time to a chosen day. */
    public static String getCurrentTimeForSchdeule(String pattern) {
        return getCurrentDate(pattern);
    }

    /** Now in the EXIF date/time form "yyyy:MM:dd HH:mm:ss", used when a photo carries none. */
    public static String getCurrentPhotoDateTime() {
        return getCurrentDate("yyyy:MM:dd HH:mm:ss");
    }

    /************************************ numbers ************************************/

    /**
     * A double without exponent and without trailing zeros: 1500.50 gives "1500.5", 1500.0 gives
     * "1500".
     */
    public static String getNumberString(double value) {
        String s = new BigDecimal(String.valueOf(value)).toPlainString();
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    /************************************ screen ************************************/

    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }
        return dm;
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /** Screen height in pixels. */
    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }
}
