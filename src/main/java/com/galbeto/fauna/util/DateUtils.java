/*
 * Converts between Date and text with fixed SimpleDateFormat patterns in the device's default
 * locale, and also shifts dates by days and formats countdowns. Formatting a null date gives ""
 * and parsing null or unmatched text gives null. Chained calls such as converDateToYM therefore
 * turn bad input into "".
 */
package com.galbeto.fauna.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static String format(Date date, String pattern) {
        // Builds a new formatter on each call, because SimpleDateFormat is not thread-safe.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Null when the text is null or does not match the pattern.
     */
    private static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // parse(String) reads from the start and ignores trailing text, so "2024-05-01
            // 10:00:00xyz" still parses.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String convertDateToYMD(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    public static String convertDateToSimpleYMD(Date date) {
        return format(date, "yyyyMMdd");
    }

    public static String convertDateToYM(Date date) {
        return format(date, "yyyy-MM");
    }

    public static String convertDateToTime(Date date) {
        return format(date, "HH:mm");
    }

    public static String convertDateToYMDHMS(Date date) {
        return format(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String convertDateToyyyyMMddHHmmssss(Date date) {
        return format(date, "yyyyMMddHHmmssSS");
    }

    public static Date convertStringToDate(String text) {
        return parse(text, "yyyy-MM-dd HH:mm:ss");
    }

    public static Date string2Date(String text) {
        return parse(text, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" text to a month title such as "2024年05月".
     */
    public static String converDateToYM(String text) {
        return format(convertStringToDate(text), "yyyy年MM月");
    }

    public static Date long2Date(long millis) {
        return new Date(millis);
    }

    public static Date getDateBefore(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar carries across month and year boundaries, and a negative days value moves the
        // date forward.
        calendar.add(Calendar.DATE, -days);
        return calendar.getTime();
    }

    /**
     * Milliseconds left as "HH:mm:ss", e.g. 3723000 -> "01:02:03".
     */
    public static String formatCountingDown(long millis) {
        long seconds = millis / 1000;
        // Hours do not wrap at 24: 90000000 ms gives 90000 s, which prints "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
