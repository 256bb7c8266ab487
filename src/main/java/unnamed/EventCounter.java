/*
 * Keeps per-key event counts in a KeyValueCounter store that are only valid for the day stamped
 * under TODAY_KEY. Reading with any other day wipes the whole store and stamps the new day, so
 * every count starts again from zero.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用于记录指定事件的次数，且每天的计数值在日期变化后清零。
 */
public class EventCounter extends KeyValueCounter {
    private final static String FILE_NAME = "event_time_num_sp";
    private final static String TODAY_KEY = "event_today_key";

    /**
     * Prepends the SpPrefixProvider prefix when one is present; e.g. prefix "a_" gives
     * "a_event_time_num_sp".
     */
    public static String getSpFileName(Context context) {
        String spPrefix = SpPrefixProvider.getPrefix(context);
        return spPrefix != null ? spPrefix + FILE_NAME : FILE_NAME;
    }

    public EventCounter(Context context, String tag, int userId) {
        super(context, tag, userId);
    }


    /**
     * Year, month and day as eight digits in the default time zone.
     */
    public static String getTodayDate() {
        // 设置日期格式
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        // new Date()为获取当前系统时间
        return df.format(new Date(System.currentTimeMillis()));
    }

    /**
     * A null or changed day clears every key in the store, not just this one, and returns 0.
     */
    public int getDailyCount(String key, final String today) {
        int value = 0;
        if (today != null && today.equals(getString(TODAY_KEY))) {
            value = (getInt(key));
        } else {
            clear();
            putString(TODAY_KEY, today);
        }
        return value;
    }

    public void incrementDailyCount(String key, String today) {
        // On the first call of a new day the read clears the store, so the value written is 1.
        putInt(key, getDailyCount(key, today) + 1);
    }

}
