/*
 * Formats a count as minutes and seconds, widening the minute field as it grows.
 */
package com.media.nextrtcsdk.common.utils;

public class timeUtil {

    public static String long2TimeString(long inlong) {
        long minute;

        // For example, 3725 gives minute 62 and remainder 5, so "62:05". 6000 gives "100:00",
        // because the minute field widens by one digit at 100 and again at 1000.
        minute = inlong / 60;
        inlong -= minute * 60;
        if (minute < 100)
            return String.format("%02d:%02d", minute, inlong);
        if (minute < 1000)
            return String.format("%03d:%02d", minute, inlong);
        else
            return String.format("%04d:%02d", minute, inlong);
    }

}
