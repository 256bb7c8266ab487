/*
 * Stores, reads, counts and deletes event records in one of four numbered tables through a single
 * DAO obtained from the SdpDataBase singleton. addJSON writes one JSON event, generateDataString
 * reads up to a given number of rows, and cleanupEvents deletes every row whose id is at most a
 * given id and returns how many rows are left. getInstance(Context) must run before the
 * no-argument getInstance, which otherwise throws. A table number outside 1 to 4 makes writes do
 * nothing, reads return an empty list and counts return -1.
 */
package com.velvilor.analytics.data;

import android.content.Context;

import com.google.gson.Gson;
import com.velvilor.core.appertizers.SPLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DatabaseHelper {

    /**
     * Returned by getCount, and so by cleanupEvents, when the table number is not 1 to 4.
     */
    final static int DB_UPDATE_ERROR = -1;

    /**
     * Set by the first getInstance(Context) call; later calls reuse it and ignore their context.
     */
    private static DatabaseHelper instance;
    private final SdpDao mSdpDao;

    private DatabaseHelper(Context context) {
        // The DAO is fetched once here, and every method below goes through it.
        mSdpDao = SdpDataBase.getInstance(context).eventDao();
    }

    /**
     * get instance
     *
     * @param context context
     * @return DatabaseHelper
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    /**
     * get instance
     *
     * @return DatabaseHelper
     */
    public static DatabaseHelper getInstance() {
        if (instance == null) {
            // Reached when getInstance(Context) has not yet created the instance.
            throw new IllegalStateException("The static method getInstance(Context context, String packageName) should be called before calling getInstance()");
        }
        return instance;
    }


    public void addJSON(int table, JSONObject myJson) {
        if (1 == table) {
            // The JSON is turned to text and parsed by Gson into this table's entity class, then
            // passed as a one-element array to the insert; an id of 0 lets the table assign a new
            // one.
            EventDataOne[] events = {new Gson().fromJson(myJson.toString(), EventDataOne.class)};
            mSdpDao.insert_events_1(events);
        } else if (2 == table) {
            EventDataTwo[] events = {new Gson().fromJson(myJson.toString(), EventDataTwo.class)};
            mSdpDao.insert_events_2(events);
        } else if (3 == table) {
            EventDataThree[] events = {new Gson().fromJson(myJson.toString(), EventDataThree.class)};
            mSdpDao.insert_events_3(events);
        } else if (4 == table) {
            EventDataFour[] events = {new Gson().fromJson(myJson.toString(), EventDataFour.class)};
            mSdpDao.insert_events_4(events);
        }

    }

    public int cleanupEvents(int last_id, int table) {
        int delCount = 0;
        if (1 == table) {
            delCount = mSdpDao.delete_events_1(last_id);
        } else if (2 == table) {
            delCount = mSdpDao.delete_events_2(last_id);
        } else if (3 == table) {
            delCount = mSdpDao.delete_events_3(last_id);
        } else if (4 == table) {
            delCount = mSdpDao.delete_events_4(last_id);
        }
        // Logs the table, the number of rows deleted, last_id and the rows remaining.
        SPLog.d("TRACK", "当前操作表：table" + table + "删除数据：" + delCount + "条（lastId=" + last_id + ")---剩余条数：" + getCount(table));
        // Returns the rows left after the delete; for example, ids 1 to 10 with last_id 6 leaves
        // 4, and an unknown table gives -1.
        return getCount(table);
    }

    /**
     * Here the table is the string "1" to "4", not an int as in the other methods.
     */
    public List<EventData> generateDataString(int limit, String table) {
        // Starts empty, so an unmatched table returns an empty list rather than null.
        List<EventData> events = new ArrayList<EventData>();
        if ("1".equals(table)) {
            events = mSdpDao.query_events_1(limit);
        }else if ("2".equals(table)) {
            events = mSdpDao.query_events_2(limit);
        }else if ("3".equals(table)) {
            events = mSdpDao.query_events_3(limit);
        }else if ("4".equals(table)) {
            events = mSdpDao.query_events_4(limit);
        }
        return events;
    }

    public int getCount(int table) {
        if (1 == table) {
            return mSdpDao.getCountEvents1();
        } else if (2 == table) {
            return mSdpDao.getCountEvents2();
        } else if (3 == table) {
            return mSdpDao.getCountEvents3();
        } else if (4 == table) {
            return mSdpDao.getCountEvents4();
        }
        return DB_UPDATE_ERROR;
    }

}
