package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtils {

    public static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static String formatNow(String pattern) {
        return formatTimestamp(nowSeconds(), pattern);
    }

    /**
     * timestamp is in seconds, like nowSeconds. It is formatted in the default time zone, and a
     * null pattern uses the fallback.
     */
    public static String formatTimestamp(long timestamp, String pattern) {
        String realPattern = pattern == null ? "yyyy-MM-dd HH:mm:ss" : pattern;
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timestamp * 1000);
        // The fixed English locale keeps month and day names independent of device language.
        return new SimpleDateFormat(realPattern, new Locale("en")).format(instance.getTime());
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** True when the millisecond time falls on the current calendar day in the default time zone. */
    public static boolean isToday(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /** A millisecond time as yyyyMMddHHmmss, safe to use inside a file name. */
    public static String format(long timeMillis) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new java.util.Date(timeMillis));
    }
}
