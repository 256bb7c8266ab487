/*
 * Runs an expired-ad database cleanup once a calendar day, keeping the time of the last run under
 * lastCleanupTime in the WfAdPrefs SharedPreferences. checkCleanup reads that time and compares it
 * with now. When a new day has begun, it calls cleanDatabase and then stores the new time. Every
 * step returns quietly when AdContext has no Context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.util.Calendar;

public class AutoCleanupManager {


    /**
     * 检查是否需要清理数据
     */
    public void checkCleanup() {
        long lastCleanupTime = getLastCleanupTime();
        long now = System.currentTimeMillis();

        Calendar lastCal = Calendar.getInstance();
        Calendar nowCal = Calendar.getInstance();
        
        lastCal.setTimeInMillis(lastCleanupTime);
        nowCal.setTimeInMillis(now);

        // The day comparison uses the default time zone of Calendar.getInstance. A stored 0, the
        // default when nothing was saved, falls in 1970, so the first call counts as a new day.
        boolean isSameDay =  lastCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR) &&
                lastCal.get(Calendar.DAY_OF_YEAR) == nowCal.get(Calendar.DAY_OF_YEAR);

        // The now > lastCleanupTime test skips cleanup when the device clock has moved back before
        // the stored time.
        if (now > lastCleanupTime && !isSameDay) {
            // 执行数据清理操作
            cleanDatabase();

            // 保存当前时间为上次清理时间
            saveLastCleanupTime(now);
        }
    }

    public final void saveLastCleanupTime(long currentTime) {
        if (AdContext.getContext() == null) {
            return;
        }
        SharedPreferences sharedPreferences = AdContext.getContext().getSharedPreferences("WfAdPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong("lastCleanupTime", currentTime);
        edit.apply();
    }

    /**
     * 从SharedPreferences获取上次清理日期。
     * @return 上次清理的时间
     */
    public final long getLastCleanupTime() {
        if (AdContext.getContext() == null) {
            return 0L;
        }
        SharedPreferences sharedPreferences = AdContext.getContext().getSharedPreferences("WfAdPrefs", Context.MODE_PRIVATE);
        return sharedPreferences.getLong("lastCleanupTime", 0L);
    }

    /**
     * 清理数据库，执行具体的数据清理工作。
     */
    public final void cleanDatabase() {
        if ( AdContext.getContext() == null) {
            return;
        }

        AdLogUtils.log("AutoCleanupDataManager", "执行数据库清理操作...");
        // Errors are logged rather than thrown, so checkCleanup still saves the time afterwards.
        try {
            AdDatabaseManager instance = AdDatabaseManager.getInstance(AdContext.getContext());
            if (instance == null) {
                return;
            }
            instance.openDatabase();
            instance.deleteExpiredAds(CleanupCondition.INSTANCE);
        } catch (Throwable e) {
            AdLogUtils.error("AutoCleanupDataManager", e.getMessage());
        }
    }
}
