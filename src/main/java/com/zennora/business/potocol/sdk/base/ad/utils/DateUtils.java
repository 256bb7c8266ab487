/*
 * Static helpers that turn epoch millis into display strings (relative labels such as 刚刚 or N分钟前,
 * or dated formats) and parse or format date strings with SimpleDateFormat patterns. They also
 * compare timestamps by calendar day, year or hour in the default time zone, and record a
 * once-per-day marker in preferences through SpAdUtil. Each call builds a fresh SimpleDateFormat,
 * so no formatter state is shared between calls. Most parse helpers catch exceptions and return a
 * fallback (0, null, the current date or a caller default) instead of throwing.
 */
package com.zennora.business.potocol.sdk.base.ad.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    public static final String FIRST_TODAY_KEY = "key_union_block_is_first_today";
    /**
     * 日期格式 如 2017-08-26
     */
    public static final String yyyy_MM_dd = "yyyy-MM-dd";
    public static final String YYYY_MM_DD = "yyyy-MM-dd";

    /**
     * 日期格式 如 20170826
     */
    public static final String yyyyMMdd = "yyyyMMdd";

    /**
     * 12小时制时间格式 如 06:00
     */
    public static final String hh_mm = "hh:mm";

    /**
     * 完整时间格式 如 2017-08-26 18:00:00
     */
    public static final String yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
    public static final String yyyy_MM_dd_HH_mm = "yyyy-MM-dd HH:mm";
    public static final String HH_mm = "HH:mm";
    public static final String HH_mm_ss = "HH:mm:ss";
    public static final String HH_MM_SS_SSS = "HH:mm:ss:SSS";
    public static final String yyyyMMddHHmmss = "yyyyMMddHHmmss";

    /**
     * 短时间格式器 如 2017年02月27日
     */
    public static final String yyyy_MM_dd_CH = "yyyy年MM月dd日";
    /**
     * 一天毫秒数
     */
    public static final long ONE_DAY_MILL = 86400000;

    /**
     * Buckets by elapsed time: under a minute gives 刚刚, under an hour N分钟前, under 24 hours N小时前,
     * e.g. 90 minutes is hour 1 so 1小时前. A future commentTime makes millis negative, so minutes is
     * below 1 and the result is 刚刚.
     */
    public static String convertTTCommentTime(long commentTime) {
        long millis = System.currentTimeMillis() - commentTime;
        long minutes = millis / (60 * 1000);
        long hour = millis / (60 * 60 * 1000);
        String ret = "";
        if (hour < 1) {
            if (minutes < 1) {
                ret = "刚刚";
            } else {
                ret = minutes + "分钟前";
            }
        } else if (hour < 24) {
            ret = hour + "小时前";
        } else {
            Date date = new Date(commentTime);
            Date dateNow = new Date(System.currentTimeMillis());
            SimpleDateFormat simpleDateFormat = null;
            Date d = null;
            // getYear() gives the year minus 1900 in the default zone; only equality is used, so
            // the same calendar year shows MM-dd HH:mm and earlier years show the full
            // year-month-day form.
            if (date.getYear() == dateNow.getYear()) {
                simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
                d = new Date(commentTime);
            } else {
                simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
                d = new Date(commentTime);
            }
            ret = simpleDateFormat.format(d);
        }
        return ret;
    }

    public static String convertMessageTime(long commentTime) {
        SimpleDateFormat simpleDateFormat = null;
        Date d = null;
        // Today is checked before this year, so a timestamp from today gets HH:mm rather than
        // MM-dd.
        if (isToday(commentTime)) {
            simpleDateFormat = new SimpleDateFormat("HH:mm");
            d = new Date(commentTime);
        } else if (isThisYear(commentTime)) {
            simpleDateFormat = new SimpleDateFormat("MM-dd");
            d = new Date(commentTime);
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            d = new Date(commentTime);
        }

        return simpleDateFormat.format(d);
    }

    /**
     * Same minute and hour buckets as convertTTCommentTime, but beyond 24 hours the year is
     * included based on elapsed time, not on calendar year.
     */
    public static String convertCommentTime(long commentTime) {
        long millis = System.currentTimeMillis() - commentTime;
        long minutes = millis / (60 * 1000);
        long hour = millis / (60 * 60 * 1000);
        String ret = "";
        if (hour < 1) {
            if (minutes < 1) {
                ret = "刚刚";
            } else {
                ret = minutes + "分钟前";
            }
        } else if (hour < 24) {
            ret = hour + "小时前";
        } else {
            SimpleDateFormat simpleDateFormat = null;
            Date d = null;
            // 1000L keeps the product in long; as int, 1000 * 60 * 60 * 24 * 364 = 31,449,600,000
            // would overflow. Anything under 364 days old drops the year, even if it falls in the
            // previous calendar year.
            if (millis / (1000L * 60 * 60 * 24 * 364) < 1) {
                simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
                d = new Date(commentTime);
            } else {
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                d = new Date(commentTime);
            }
            ret = simpleDateFormat.format(d);
        }
        return ret;
    }

    /**
     * 转换评论时间，一个月内按相对天数显示
     */
    public static String convertCommentTimeNew(long commentTime) {
        // Adds day labels between 24 hours and 30 days to the convertCommentTime rules; every
        // bucket uses elapsed hours, not calendar days.
        long millis = System.currentTimeMillis() - commentTime;
        long minutes = millis / (60 * 1000);
        long hour = millis / (60 * 60 * 1000);
        String ret = "";
        if (hour < 1) {
            if (minutes < 1) {
                ret = "刚刚";
            } else {
                ret = minutes + "分钟前";
            }
        } else if (hour < 24) {
            ret = hour + "小时前";
        } else {
            // 24 to 47 hours gives 昨天 HH:mm and 48 to 71 hours gives 前天 HH:mm, e.g. 50 hours ago
            // is 前天.
            if (hour < 48) {
                ret = "昨天 " + formatLongTime(commentTime, HH_mm);
            } else if (hour < 24 * 3) {
                ret = "前天 " + formatLongTime(commentTime, HH_mm);
            } else {
                // From 720 hours (30 days) on, the absolute-date rule of convertCommentTime
                // applies, including its 364-day year cutoff.
                if (hour >= 24 * 30) {
                    SimpleDateFormat simpleDateFormat = null;
                    Date d = null;
                    if (millis / (1000L * 60 * 60 * 24 * 364) < 1) {
                        simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
                        d = new Date(commentTime);
                    } else {
                        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        d = new Date(commentTime);
                    }
                    ret = simpleDateFormat.format(d);
                } else {
                    // 3 to 29 days: integer division truncates, e.g. hour = 100 gives 4天前 followed
                    // by HH:mm.
                    ret = hour / 24 + "天前 " + formatLongTime(commentTime, HH_mm);
                }
            }
        }
        return ret;
    }

    /**
     * Parses with yyyy-MM-dd HH:mm:ss, so a date-only string fails parsing and yields 0.
     */
    public static long getTodayIntervalDays(String date) {
        return getTodayIntervalDays(date, yyyy_MM_dd_HH_mm_ss);
    }

    /**
     * Returns whole days from the parsed moment to now, truncated toward zero, so future dates
     * give zero or negative counts. Empty input, a parse failure or a bad pattern all return 0,
     * the same result as a date within the last 24 hours.
     */
    public static long getTodayIntervalDays(String date, String pattern) {
        try {
            if (TextUtils.isEmpty(date)) {
                return 0;
            }
            Date nowdate = new Date();
            Date recordDate = new SimpleDateFormat(pattern).parse(date);

            long ret = nowdate.getTime() - recordDate.getTime();
            // 86,400,000 fits in int; 47 hours elapsed gives 1.
            ret = ret / (1000 * 60 * 60 * 24);
            return ret;
        } catch (Exception ex) {
        }
        return 0;
    }

    /**
     * Counts calendar days from a yyyyMMdd date to today; a future date, empty input or any
     * failure returns defaultDay.
     */
    public static int getTodayIntevalDaysEx(String dateString, int defaultDay) {
        try {
            if (TextUtils.isEmpty(dateString)) {
                return defaultDay;
            }

            Date today = new Date();
            SimpleDateFormat sdfDateMinute = new SimpleDateFormat(yyyyMMdd);
            Date recordDate = sdfDateMinute.parse(dateString);

            SimpleDateFormat sdfDateDay = new SimpleDateFormat(yyyyMMdd);
            // Formatting then reparsing today drops its time of day, so both dates are local
            // midnights before they are compared.
            String tm = sdfDateDay.format(today);
            today = sdfDateDay.parse(tm);

            // A record later than today returns defaultDay rather than a negative count; a record
            // equal to today gives 0.
            if (today.getTime() < recordDate.getTime()) {
                return defaultDay;
            }
            long ret = today.getTime() - recordDate.getTime();
            ret = ret / (1000 * 60 * 60 * 24);
            return (int) ret;
        } catch (Exception ex) {

        }
        return defaultDay;
    }

    /**
     * 计算当前时间与指定格式时间字符串相差的天数
     */
    public static long getDiffDays(String date, String pattern) {
        // Only ParseException is caught, so a null date or an invalid pattern throws to the
        // caller, while a malformed date string returns 0.
        try {
            Date recordDate = new SimpleDateFormat(pattern).parse(date);
            return (System.currentTimeMillis() - recordDate.getTime()) / ONE_DAY_MILL;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 按默认时区计算两个时间戳相差的自然天数
     */
    public static int diffDays(long startTime, long endTime) {
        // Adds the zone's raw offset (daylight saving not included) to both times and subtracts
        // their day numbers, counting local midnights crossed: in UTC+8, 23:00 and 01:00 the next
        // morning give 1, though they are only 2 hours apart.
        TimeZone timeZone = TimeZone.getDefault();
        long startLocal = startTime + timeZone.getRawOffset();
        long endLocal = endTime + timeZone.getRawOffset();
        long startDay = startLocal / 1000 / 60 / 60 / 24;
        return (int) (endLocal / 1000 / 60 / 60 / 24 - startDay);
    }

    public static boolean isSameDay(long timeInMillis1, long timeInMillis2) {
        // Compares year, month and day of month in the default zone, so two times 1 ms apart
        // across local midnight are different days.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(timeInMillis1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(timeInMillis2);
        if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)) {
            return true;
        }
        return false;
    }

    public static boolean isSameDay(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isToday(long commentTime) {
        // The current year and day of year are read before setTimeInMillis reuses the same
        // Calendar; swapping that order would compare the timestamp with itself.
        Calendar c1 = Calendar.getInstance();
        int yearNow = c1.get(Calendar.YEAR);
        int dayNow = c1.get(Calendar.DAY_OF_YEAR);

        c1.setTimeInMillis(commentTime);
        int yearComment = c1.get(Calendar.YEAR);
        int dayComment = c1.get(Calendar.DAY_OF_YEAR);

        return yearNow == yearComment && dayNow == dayComment;
    }

    /**
     * 是否为今天的当前小时
     */
    public static boolean isTodayHour(long time) {
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == target.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)
                && now.get(Calendar.HOUR_OF_DAY) == target.get(Calendar.HOUR_OF_DAY);
    }

    public static boolean isThisYear(long commentTime) {
        // Same Calendar reuse as isToday: the current year is read before it is overwritten.
        Calendar c1 = Calendar.getInstance();
        int yearNow = c1.get(Calendar.YEAR);

        c1.setTimeInMillis(commentTime);
        int yearComment = c1.get(Calendar.YEAR);

        return yearNow == yearComment;
    }

    /**
     * Any exception, such as one from a null date, returns an empty string.
     */
    public static String dateToString(Date date) {
        try {
            return new SimpleDateFormat(yyyy_MM_dd_HH_mm_ss).format(date);
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Gives yyyy-MM-dd in the default zone, the form isNatureDayFirstTime stores and compares.
     */
    public static String dateToStringLimitDay(Date date) {
        try {
            return new SimpleDateFormat(yyyy_MM_dd).format(date);
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Reads yyyy-MM-dd HH:mm:ss as local time; null or malformed input gives 0, which is also the
     * epoch value.
     */
    public static long dateToTime(String curTime) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(yyyy_MM_dd_HH_mm_ss);

            Date d = simpleDateFormat.parse(curTime);
            return d.getTime();
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * @param dateStr yyyy-MM-dd
     * @param format  "yyyy-MM-dd"
     * @return Date 日期，解析失败时返回当前时间
     */
    public static Date stringToDate(String dateStr, String format) {
        // On any failure it returns the current time, so a bad string cannot be told apart from
        // now.
        try {
            SimpleDateFormat dataFormat = new SimpleDateFormat(format);
            return dataFormat.parse(dateStr);
        } catch (Exception e) {
        }
        return new Date();
    }

    /**
     * Uses the absolute day count, so dates N days in the past or the future both qualify; empty
     * or unparsable input counts as 0 days and passes only when day is 0 or less.
     */
    public static boolean moreNDays(String time, int day) {
        long lInterVal = DateUtils.getTodayIntervalDays(time);
        if (Math.abs(lInterVal) >= day)
            return true;
        return false;
    }

    /**
     * SimpleDateFormat is lenient by default, and parse(String) needs only the start of the text
     * to match, so out-of-range fields such as month 13 roll over and trailing text is ignored.
     * Only text whose start can't be read, a null string or a bad pattern gives false.
     */
    public static boolean isValidDate(String str, String format) {
        boolean convertSuccess = true;
        try {
            SimpleDateFormat format1 = new SimpleDateFormat(format);
            format1.parse(str);
        } catch (Exception e) {
            // 如果throw java.text.ParseException或者NullPointerException，就说明格式不对
            convertSuccess = false;
        }
        return convertSuccess;
    }

    /**
     * A DATE value below 1 makes the lenient Calendar roll back into earlier months, e.g. March 1
     * minus 1 gives the last day of February; a negative day moves forward.
     */
    public static Date getDateBefore(Date d, int day) {
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        now.set(Calendar.DATE, now.get(Calendar.DATE) - day);
        return now.getTime();
    }

    /**
     * 按指定格式把时间字符串解析为日期，失败返回null
     */
    public static Date timeCodeToDate(String timeCode, String format) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            return simpleDateFormat.parse(timeCode);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 按指定格式把时间字符串解析为时间戳，失败返回0
     */
    public static long timeCodeToLong(String timeCode, String format) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            return simpleDateFormat.parse(timeCode).getTime();
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 把时间戳转化时间指定格式
     */
    public static String formatLongTime(long timeMillis, String format) {
        String time = formatDate(new Date(timeMillis), format);

        return time;
    }

    /**
     * Neither formatDate overload catches exceptions; an invalid pattern or a null date throws.
     */
    public static String formatDate(long timeMillis, String format) {
        Date date = new Date(timeMillis);
        return new SimpleDateFormat(format).format(date);
    }

    public static String formatDate(Date date, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    public static String getNowFormatDate(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    public static boolean isNight() {
        // 18:00 through 05:59 local time counts as night.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 18 || hour < 6) {
            return true;
        }
        return false;
    }

    public static boolean isWeekEnd() {
        // 7 and 1 are Calendar.SATURDAY and Calendar.SUNDAY.
        int day_of_week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (day_of_week == 7 || day_of_week == 1)
            return true;
        return false;

    }

    /**
     * 是否是间隔多天
     */
    public static boolean isDaysPassed(long lastTime, long currentTime, int interval) {

        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(lastTime);

        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(currentTime);

        // In the same year, the day-of-year difference is compared with interval, e.g. day 10 to
        // day 13 with interval 3 is true. Any later current year is true whatever the interval,
        // and an earlier one is false.
        if (last.get(Calendar.YEAR) == current.get(Calendar.YEAR)) {
            if (current.get(Calendar.DAY_OF_YEAR) - last.get(Calendar.DAY_OF_YEAR) >= interval) {
                return true;
            } else {
                return false;
            }

        } else if (last.get(Calendar.YEAR) < current.get(Calendar.YEAR)) {
            return true;
        }

        return false;
    }

    /**
     * 每天只触发一次
     */
    public static boolean isNatureDayFirstTime(Context context, String putTaskDate, String tag) {

        // Without a context nothing is read or stored and the result is false.
        if (context == null)
            return false;

        boolean isFirstTime = false;
        // Today's yyyy-MM-dd is compared with the date stored under the key putTaskDate in the
        // DEFAULT_WF_SDK_KEY preferences file.
        String todayStr = DateUtils.dateToStringLimitDay(new Date());
        String taskDateStr = SpAdUtil.getStringValue(context, putTaskDate, "");

        if (AdLogUtils.check()) {
            AdLogUtils.log(tag, "today date is:" + todayStr
                    + "    record date is:" + taskDateStr);
        }
        // An empty or different stored date, even a later one, is replaced by today and reported
        // as the first time. The first call of each local day therefore returns true and later
        // calls that day return false.
        if (TextUtils.isEmpty(taskDateStr)
                || taskDateStr.equals(todayStr) == false) {
            SpAdUtil.setStringValue(context, putTaskDate, todayStr);
            if (AdLogUtils.check()) {
                AdLogUtils.log(tag, "save a new date:" + todayStr);
            }
            isFirstTime = true;
        }

        return isFirstTime;
    }
}
