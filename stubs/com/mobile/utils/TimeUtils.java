// Working replacement for the maker's utility library (com.mobile.utils.TimeUtils).
package com.mobile.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtils {

    /** Seconds as "HH:mm:ss". */
    public static String formatTimes(int totalSeconds) {
        return formatTimes(totalSeconds / 3600, totalSeconds / 60 % 60, totalSeconds % 60);
    }

    public static String formatTimes(int h, int m, int s) {
        return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
    }

    public static String formatTimes(String h, String m, String s) {
        return formatTimes(Integer.parseInt(h.trim()), Integer.parseInt(m.trim()), Integer.parseInt(s.trim()));
    }

    /** Seconds since midnight. */
    public static long getLongTimes(int h, int m, int s) {
        return h * 3600L + m * 60L + s;
    }

    public static long getLongTimes(String h, String m, String s) {
        return getLongTimes(Integer.parseInt(h.trim()), Integer.parseInt(m.trim()), Integer.parseInt(s.trim()));
    }

    /** A "yyyy-MM-dd HH:mm:ss" time as a Calendar; now if the text does not parse. */
    public static Calendar getNormalFormatCalenderByDate(String text) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text));
        } catch (ParseException | NullPointerException e) {
            // keeps now
        }
        return c;
    }
}
