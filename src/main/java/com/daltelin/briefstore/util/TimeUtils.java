package com.daltelin.briefstore.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text helpers. The default pattern is "yyyy-MM-dd HH:mm:ss"; the "Data" (date) methods
 * give "yyyy-MM-dd". Unparsable text gives null (dates) or -1 (millis).
 */
public class TimeUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static String date2String(Date date, String pattern) {
        return format(pattern).format(date);
    }

    public static String date2StringData(Date date) {
        return date2String(date, DATE_PATTERN);
    }

    public static Date string2Date(String time, String pattern) {
        if (time == null) return null;
        try {
            return format(pattern).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    public static long string2Millis(String time) {
        return string2Millis(time, DEFAULT_PATTERN);
    }

    public static long string2Millis(String time, String pattern) {
        Date date = string2Date(time, pattern);
        return date == null ? -1 : date.getTime();
    }

    public static String millis2String(long millis) {
        return millis2String(millis, DEFAULT_PATTERN);
    }

    public static String millis2String(long millis, String pattern) {
        return format(pattern).format(new Date(millis));
    }

    public static String getNowTimeString() {
        return getNowTimeString(DEFAULT_PATTERN);
    }

    public static String getNowTimeString(String pattern) {
        return millis2String(System.currentTimeMillis(), pattern);
    }

    /**
     * Server time to "yyyy-MM-dd": a unix time in seconds ("1600000000"; 13 digits are taken as
     * millis) or a "yyyy-MM-dd HH:mm:ss" text. Other text is returned unchanged, null as "".
     */
    public static String stringTime2StringData(String time) {
        if (time == null) return "";
        String t = time.trim();
        if (t.matches("\\d{1,13}")) {
            long value = Long.parseLong(t);
            return millis2String(t.length() > 10 ? value : value * 1000, DATE_PATTERN);
        }
        Date date = string2Date(t, DEFAULT_PATTERN);
        return date == null ? time : date2String(date, DATE_PATTERN);
    }

    /**
     * |time1 - time2| (both "yyyy-MM-dd HH:mm:ss") in the given unit in millis, e.g. 60000 for
     * minutes.
     */
    public static long getTimeSpan(String time1, String time2, int unit) {
        return Math.abs(string2Millis(time1) - string2Millis(time2)) / unit;
    }

    /**
     * "刚刚" under a minute, "N分钟前" under an hour, "今天 HH:mm", "昨天 HH:mm", else
     * "yyyy-MM-dd HH:mm". A future time or unparsable text is shown as given.
     */
    public static String getFriendlyTimeSpanByNow(String time) {
        long millis = string2Millis(time);
        long now = System.currentTimeMillis();
        long span = now - millis;
        if (millis < 0 || span < 0) return time;
        if (span < 60000) return "刚刚";
        if (span < 3600000) return span / 60000 + "分钟前";
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (millis >= today.getTimeInMillis()) return "今天 " + millis2String(millis, "HH:mm");
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (millis >= today.getTimeInMillis()) return "昨天 " + millis2String(millis, "HH:mm");
        return millis2String(millis, "yyyy-MM-dd HH:mm");
    }
}
