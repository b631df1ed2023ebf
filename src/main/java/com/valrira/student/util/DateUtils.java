package com.valrira.student.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates. Times are in seconds, as the server sends them (BaseResponse.time).
 */
public class DateUtils {

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * "1" for a Saturday, "2" for a Sunday, "0" for a weekday.
     */
    public static String getDayType(long time) {
        // Uses the device's default time zone, so the same server time can fall on another weekday
        // elsewhere.
        Calendar calendar = Calendar.getInstance();
        // Server times are in seconds and Calendar takes milliseconds.
        calendar.setTimeInMillis(time * 1000L);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SATURDAY) {
            return "1";
        } else if (day == Calendar.SUNDAY) {
            return "2";
        }
        return "0";
    }

    /**
     * Parses "y-M-d-H-m-s" into seconds; -1 when it cannot be read.
     */
    public static long parseDate(String date) {
        try {
            // One-letter fields also accept two digits, so "2019-3-5-8-0-0" and
            // "2019-03-05-08-00-00" both parse.
            return new SimpleDateFormat("yyyy-M-d-H-m-s", Locale.CHINA).parse(date).getTime() / 1000L;
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
