/*
 * Stores and reads cached ad records in the WfMaterialAd SQLite table through one shared manager
 * obtained from getInstance. The query and insert methods each take a database from the helper and
 * close it in finally, whereas deleteExpiredAds works on the database field prepared by
 * openDatabase and leaves it open. Every operation catches Throwable and only logs it, so callers
 * see a failure as an empty or partial list, an unchanged table, or no effect.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.util.ArrayList;
import java.util.List;

import ad.probe.data.model.AdRecord;

public class AdDatabaseManager {


    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed manager
     * to other threads.
     */
    public static volatile AdDatabaseManager instance;
    public final AdDatabaseHelper helper;
    /**
     * Kept across calls by openDatabase for deleteExpiredAds; the query and insert methods use
     * their own local handles instead.
     */
    public SQLiteDatabase database;
    public AdDatabaseManager (Context context){
        helper = new AdDatabaseHelper(context);
}

    /**
     * The Context passed on the first call builds the helper; later calls return that instance and
     * ignore their argument.
     */
    public static AdDatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdDatabaseManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating a manager.
                if (instance == null) {
                    instance = new AdDatabaseManager(context);
                }
            }
        }
        return instance;
    }
    /**
     *通过requestId查询广告
     * @param requestId
     * @return
     */
    public List<AdRecord> getAdsByRequestId(String requestId) {
        List<AdRecord> ads = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            // Matches the requestId column exactly; each matching row becomes one AdRecord via
            // fromCursor.
            db = helper.getReadableDatabase();
            String selection = "requestId = ?";
            String[] selectionArgs = {requestId};

            // 查询 'WfMaterialAd' 表中 'requestId' 值等于给定 'requestId' 的行
            cursor = db.query("WfMaterialAd", null, selection, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                ads.add(AdRecord.fromCursor(cursor));
            }
        } catch (Throwable e) {
            AdLogUtils.error( e.getMessage());
        } finally {
            // The cursor is closed before the database, and each close has its own catch so a
            // failure closing one still lets the other close.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable e) {
                    AdLogUtils.error("关闭数据库时发生错误"+e.getMessage());
                }
            }
            if (db != null) {
                try {
                    db.close();
                } catch (Throwable e) {
                    AdLogUtils.error("关闭数据库时发生错误"+e.getMessage());
                }
            }
        }
        return ads;
    }

    /**
     * 一些条件查询广告
     * @param requestId
     * @param adType
     * @param startTime
     * @param endTime
     * @return
     */
    public List<AdRecord> queryAds(String requestId, int adType, long startTime, long endTime) {
        List<AdRecord> ads = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            AdLogUtils.log("WfAdDataBaseManager", "getAdByMultiArgs: " + requestId + " " + adType + " " + startTime + " " + endTime);
            db = helper.getReadableDatabase();
            // Starts from an always-true clause so each optional filter can be appended with a
            // leading AND; with no filters every row is returned. Example: startTime 100, endTime
            // 200, empty requestId, adType 3 gives "1=1 AND time BETWEEN ? AND ? AND adType = ?"
            // with args "100", "200", "3".
            String selection = "1=1";
            List<String> argsList = new ArrayList<>();
            // The time range applies only when both bounds are positive; BETWEEN includes both
            // ends.
            if (startTime > 0 && endTime > 0) {
                selection += " AND time BETWEEN ? AND ?";
                argsList.add(String.valueOf(startTime));
                argsList.add(String.valueOf(endTime));
            }
            // The requestId argument is matched against the adSpaceId column here, not the
            // requestId column used by getAdsByRequestId.
            if (!TextUtils.isEmpty(requestId)) {
                selection += " AND adSpaceId = ?";
                argsList.add(requestId);
            }
            // Only adType values 1 through 5 filter; 0, negatives and 6 or more are ignored.
            if (adType > 0 && adType < 6) {
                selection += " AND adType = ?";
                argsList.add(String.valueOf(adType));
            }
            String[] args = argsList.toArray(new String[0]);
            cursor = db.query("WfMaterialAd", null, selection, args, null, null, null);

            while (cursor.moveToNext()) {
                ads.add(AdRecord.fromCursor(cursor));
            }
            AdLogUtils.log("WfAdDataBaseManager", "getAdByMultiArgs: 查询到数量" + ads.size());
        } catch (Throwable e) {
            AdLogUtils.error( e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable e) {
                    AdLogUtils.error( e.getMessage());
                }
            }
            if (db != null) {
                try {
                    db.close();
                } catch (Throwable e) {
                    AdLogUtils.error( e.getMessage());
                }
            }
        }
        return ads;
    }

    /**
     * 关闭数据库
     */
    public void closeHelper(){
        try {
            if(helper!=null){
                helper.close();
            }
        } catch (Throwable e) {
            AdLogUtils.error(e.getMessage());
        }
    }
    /**
     * 删除days天之前的缓存
     * @param days
     */
    public  void deleteExpiredAds(int days) {
        try {
            // 计算days天前的时间戳
            long daysAgoTime = System.currentTimeMillis() - (days * 24 * 60 * 60 * 1000L);

            String selection = "time < ?";
            String[] selectionArgs = { String.valueOf(daysAgoTime) };

            // 删除 'WfMaterialAd' 表中 'time' 值小于计算得到的时间戳的行
            openDatabase();
            // If openDatabase failed, database may still be null and the resulting exception is
            // caught below.
            int deletedRows = database.delete("WfMaterialAd", selection, selectionArgs);

            if (deletedRows > 0) {
                AdLogUtils.log("WfAdDataBaseManager","删除成功，共删除了 " + deletedRows + " 行数据。");
            } else {
                AdLogUtils.log("WfAdDataBaseManager","删除失败，没有找到符合条件的记录。");
            }

        } catch (Throwable e) {
            AdLogUtils.error(e.getMessage());
        }
    }


    /**
     * 插入广告缓存数据
     * @param ad
     */
    public void insertAd(AdRecord ad) {

        SQLiteDatabase db = null;
        try {
            AdLogUtils.log("WfAdDataBaseManager", "insertAd: " + ad);
            db = helper.getWritableDatabase();
            // Column names here must match what AdRecord.fromCursor reads; a null ad fails at the
            // first field access and is only logged.
            ContentValues values = new ContentValues();
            values.put("adSpaceId", ad.spaceId);
            values.put("adViewData", ad.viewData);
            values.put("adByteData", ad.byteData);
            values.put("time", ad.time);
            values.put("adType", ad.adType);
            values.put("sdkType", ad.sdkType);
            values.put("requestId", ad.s2s_token); // read back into s2s_token by AdRecord.fromCursor
            values.put("extraInfo", ad.extraInfo);
            values.put("title", ad.title);
            long insert = db.insert("WfMaterialAd", null, values);
            // SQLiteDatabase.insert reports failure by returning -1 instead of throwing.
            if (insert == -1) {
                AdLogUtils.log("WfAdDataBaseManager", "insertAd: failure");
            } else {
                AdLogUtils.log("WfAdDataBaseManager", "insertAd: success with row ID " + insert);
            }
        } catch (Throwable e) {
            AdLogUtils.error( e.getMessage());
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Throwable e) {
                    AdLogUtils.error( e.getMessage());
                }
            }

        }
    }

    /**
     * 打开数据库
     */
    public void openDatabase() {
        try {
            // Reuses the cached handle only while it is still open; otherwise asks the helper for
            // a writable one again.
            if (database == null || !database.isOpen()) {
                database = helper.getWritableDatabase();
            }
        } catch (Throwable e) {
            AdLogUtils.error(e.getMessage());
        }
    }
}
