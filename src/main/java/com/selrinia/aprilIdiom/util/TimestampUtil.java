/*
 * Computes millisecond and second timestamps for now, the start of today, tomorrow, this week's
 * Monday and the current hour. The second-based variants divide the millisecond ones by 1000, and
 * getZeroTimestamp first multiplies its argument by 1000.
 */
package com.selrinia.aprilIdiom.util;

import java.util.Calendar;
import java.util.TimeZone;

public class TimestampUtil {
    public static long getTimeNano () {
        return System.nanoTime();
    }

    public static long getTime () {
        return System.currentTimeMillis();
    }

    public static long getZero ( long timestamp) {
        // A timestamp of 0 stands for the current time.
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }
        // Adds the raw zone offset, which leaves out daylight saving, and subtracts the part of
        // the local day already passed. Example: at 02:00 local time the remainder is 7200000, so
        // two hours are taken off.
        return timestamp - (timestamp + TimeZone.getDefault().getRawOffset()) % 86400000;
    }

    public static long getZero () {
        return getZero(0);
    }

    public static long getTomorrowZero () {
        return getZero(0) + 86400000;
    }

    public static long getMondayZero () {
        long todayZeroStamp = getZero();
        // Example: a Wednesday gives DAY_OF_WEEK 4, so week is 3 and then 2, which means Monday is
        // 2 days back; a Sunday gives 0, which is mapped to 6 days back.
        int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        if (week == 0) {
            week = 6;
        } else {
            week--;
        }
        return todayZeroStamp - week * 86400000;
    }

    public static long getHourZero () {
        long timestamp = getTime();
        return timestamp - timestamp % 3600000;
    }

    public static long getTimestamp () {
        return System.currentTimeMillis() / 1000;
    }

    public static long getZeroTimestamp (long timestamp) {
        return getZero(timestamp * 1000) / 1000;
    }

    public static long getZeroTimestamp () {
        return getZeroTimestamp(0);
    }

    public static long getTomorrowZeroTimestamp () {
        return getZeroTimestamp(0) + 86400;
    }

    public static long getMondayZeroTimestamp () {
        return getMondayZero() / 1000;
    }

    public static long getHourZeroTimestamp () {
        return getHourZero() / 1000;
    }

    public static int getWeek() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }
}
