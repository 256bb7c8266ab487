/*
 * Turns epoch-millisecond timestamps into display strings in three ways: fixed patterns held in
 * shared static formatters, locale date/time formats that drop the year or date when the timestamp
 * shares it with now, and relative "time ago" text built from app string resources. The relative
 * form reads the current time from CurrentTime and the default time zone. Resource lookups go
 * through Global's application. Helpers also compare two timestamps by calendar day or year and
 * format with any pattern.
 */
package com.jaltabex.lxy.utils;

import android.text.format.Time;
import android.util.Log;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.tk.kernel.jvm.CurrentTime;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeFormatUtil {
    public static SimpleDateFormat shortTimeFormat = new SimpleDateFormat("HH:mm"); // 24 小时
    public static SimpleDateFormat shortTime12Format = new SimpleDateFormat("h:mm");
    public static SimpleDateFormat defaultFormat = new SimpleDateFormat();
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static SimpleDateFormat dateTimeDotFormat = new SimpleDateFormat("yyyy·MM·dd HH:mm:ss", Locale.getDefault());
    public static SimpleDateFormat dateDotFormat = new SimpleDateFormat("yyyy·MM·dd", Locale.getDefault());
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static SimpleDateFormat dateTimeChineseFormat = new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.getDefault());

    /**
     * Fills the resource string's integer placeholder with timeInt. A resourceId of zero or below
     * returns an empty string without touching resources.
     */
    public static String formatStringResource(int resourceId, int timeInt) {
        if (resourceId > 0) {
            return String.format(Locale.getDefault(),
                    Global.getAppShared().getApplication().getResources().getString(resourceId), timeInt);
        } else {
            return "";
        }
    }

    /**
     * Builds a new formatter on each call and writes month, day and 24-hour time with no separator
     * between day and hour.
     */
    public static String formatMonthDayTime(long timestamp) {
        Date timestamp_date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日HH:mm", Locale.getDefault());
        return sdf.format(timestamp_date);
    }

    public static String formatDateTime(long time) {
        // dateTimeFormat
        return dateTimeFormat.format(new Date(time));
    }

    /**
     * Starts from the locale's medium date plus short time pattern. It removes every run of y
     * letters together with the non-letter characters around it. For example "yyyy年M月d日 HH:mm"
     * loses "yyyy年" and becomes "M月d日 HH:mm", and "yyyy-MM-dd HH:mm" becomes "MM-dd HH:mm".
     */
    public static DateFormat getDateFormatWithoutYear() {
        final SimpleDateFormat formatter = (SimpleDateFormat)
                DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        // 去掉模式中的年份部分
        formatter.applyPattern(formatter.toPattern().replaceAll("[^\\p{Alpha}]*y+[^\\p{Alpha}]*年{0,1}", ""));
        return formatter;
    }

    /**
     * Picks the format by comparing with now in the default calendar. A different year gives the
     * full date and short time. The same year on a different day of the year drops the year. The
     * same day gives only the short time.
     */
    public static String formatSmartDate(long timestamp) {
        Calendar refCalendar = Calendar.getInstance();
        refCalendar.setTime(new Date());

        Date date = new Date(timestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);


        // 返回年月日时间
        if (calendar.get(Calendar.YEAR) != refCalendar.get(Calendar.YEAR)) {
            return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
        }

        // 返回月日时间
        if (calendar.get(Calendar.DAY_OF_YEAR) != refCalendar.get(Calendar.DAY_OF_YEAR)) {
            return getDateFormatWithoutYear().format(date);
        }

        // 返回时分
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
    }

    public static String formatTimeAgo(long inputTimestamp) {
        // Seconds elapsed. A future timestamp makes this negative and ends in the final
        // format_time_other branch.
        long delta = (CurrentTime.getMillis() - inputTimestamp) / 1000;

        // 同一天记录，日内比较
        TimeZone mTimeZone = TimeZone.getDefault();
        // Counts calendar-day boundaries using the zone's raw offset in seconds, so daylight
        // saving is ignored. 23:50 yesterday to 00:10 today gives 1 although only 20 minutes
        // passed.
        int mDayDistance = Time.getJulianDay(CurrentTime.getMillis(), mTimeZone.getRawOffset() / 1000)
                - Time.getJulianDay(inputTimestamp, mTimeZone.getRawOffset() / 1000);

        // Past 365 days of seconds it shows an absolute date. Past 30 days it counts whole 30-day
        // months, so 75 days gives 2. Below that, the calendar day distance takes priority over
        // elapsed hours.
        if (delta > 60 * 60 * 24 * 365) {
            return dateTimeChineseFormat.format(new Date(inputTimestamp));
        } else if (delta > 60 * 60 * 24 * 30) {
            long result = delta / (60 * 60 * 24 * 30);  // 月份
            return TimeFormatUtil.formatStringResource(R.string.format_time_month, (int) result);
        } else {
            if (mDayDistance >= 2) {
                return TimeFormatUtil.formatStringResource(R.string.format_time_day, mDayDistance);
            } else if (mDayDistance == 1) {
                return Global.getAppShared().getApplication().getResources().getString(R.string.format_time_lastday);
            } else {
                // Same calendar day only: 7300 s gives 2 hours, 61–3600 s gives minutes, 2–60 s
                // gives the seconds string, and anything smaller gives format_time_other.
                if (delta > 60 * 60) {
                    long result = delta / 3600;  // 小时数
                    return TimeFormatUtil.formatStringResource(R.string.format_time_hour, (int) result);
                } else if (delta > 60) {
                    long result = delta / 60;    // 分钟数
                    return TimeFormatUtil.formatStringResource(R.string.format_time_minute, (int) result);
                } else if (delta > 1) {
                    return Global.getAppShared().getApplication().getResources().getString(R.string.format_time_sec);
                } else {
                    return Global.getAppShared().getApplication().getResources().getString(R.string.format_time_other);
                }
            }
        }
    }

    public static String formatTimeAgoFromDateTime(long dateTimeString) {
        // Formatting and parsing back through the seconds pattern drops the milliseconds before
        // the relative formatting.
        String dateString = dateTimeFormat.format(new Date(dateTimeString));
        try {
            Date date = dateTimeFormat.parse(dateString);
            return formatTimeAgo(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            // If parsing fails, it formats the current system time instead.
            return formatTimeAgo(System.currentTimeMillis());
        }
    }

    /**
     * Both timestamps are read in the default time zone. They match only when both year and day of
     * year are equal.
     */
    public static boolean isSameDay(long timestamp1, long timestamp2) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date(timestamp1));
        int year1 = mCalendar.get(Calendar.YEAR);
        int day1 = mCalendar.get(Calendar.DAY_OF_YEAR);
        mCalendar.setTime(new Date(timestamp2));
        int year2 = mCalendar.get(Calendar.YEAR);
        int day2 = mCalendar.get(Calendar.DAY_OF_YEAR);
        if ((year1 == year2) && (day1 == day2)) {
            return true;
        }
        return false;
    }

    /**
     * Compares only the calendar year in the default time zone.
     */
    public static boolean isSameYear(long timestamp1, long timestamp2) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date(timestamp1));
        int year1 = mCalendar.get(Calendar.YEAR);
        mCalendar.setTime(new Date(timestamp2));
        int year2 = mCalendar.get(Calendar.YEAR);
        if (year1 == year2) {
            return true;
        }
        return false;
    }

    public @interface FormateType {
    }

    /**
     * The type string is used directly as a SimpleDateFormat pattern.
     */
    public static String formatWithType(long millis, @FormateType String formateType) {
        return TimeFormatUtil.formatWithPattern(millis, formateType);
    }

    /**
     * A pattern that makes construction or formatting throw is logged, and the call returns the
     * literal text "null".
     */
    public static String formatWithPattern(long millis, String pattern) {
        try {
            Date date = new Date(millis);
            return new SimpleDateFormat(pattern).format(date);
        } catch (Exception e) {
            Log.e("TimeFormatUtil", e.toString());
        }
        return "null";
    }

}
