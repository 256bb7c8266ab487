/*
 * Creates and migrates the config.db SQLite database, declared at schema version 100, by looping
 * over numbered steps. onCreate reuses onUpgrade from version 0. Each step from 100 up to the new
 * version runs its case in order: step 100 creates the config_data table and step 101 inserts one
 * row per event name in _columns. With the declared version of 100, only step 100 runs.
 */
package com.zennora.data.open;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ConfigDbHelper extends SQLiteOpenHelper {
	private static final String TAG = ConfigDbHelper.class.getName();
    
    /**
     * Event ids inserted by step 101, in list order.
     */
    private static List<String> _columns = new ArrayList<String>();
    
    static {
        _columns.add("installdevice");	// 安装设备
        _columns.add("activeuser");		// 活跃用户
        _columns.add("appopen");		// 应用启动
        _columns.add("wificonnect");	// WIFI连接成功
        _columns.add("keywificonnect"); // 重点WIFI连接成功
        _columns.add("jumptofeed");	// 跳转到主页
        _columns.add("feed_pv_src");		// 主页PV
    }
    
	public ConfigDbHelper(Context context) {
		super(context, "config.db", null, 100);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
        // Creating a database runs the same steps as an upgrade, so a new install and an upgraded
        // one get the same schema.
        onUpgrade(db, 0, 100);  
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The loop starts at 100 whatever oldVersion is, so every upgrade runs step 100 again.
        // CREATE TABLE IF NOT EXISTS makes that step a no-op when the table exists. Any target
        // version past 101 reaches the default case and throws.
        for (int version = 100 ; version <= newVersion ; version++) {
            switch (version) {
            case 100:
                try {
                    db.execSQL("CREATE TABLE IF NOT EXISTS config_data(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "eventid TEXT, "
                            + "level INTEGER, "
                            + "availbletime LONG); ");
                } catch (SQLException ex) {
                    Log.e(TAG, "couldn't create config table in database");
                    // Rethrowing passes the failure to SQLiteOpenHelper, which runs onCreate and
                    // onUpgrade inside a transaction and does not commit it.
                    throw ex;
                }
                break;
            case 101:
                StringBuilder sb = new StringBuilder();
                // Example: builds "('installdevice',1,2147483647),('activeuser',1,2147483647),..."
                // with no comma after the last entry.
                for (int i = 0 ; i < _columns.size() ; i++) {
                    String value = _columns.get(i);
                    sb.append("('");
                    sb.append(value);
                    sb.append("',1,");
                    sb.append(Integer.MAX_VALUE);
                    sb.append(")");
                    if (i < _columns.size() - 1)
                        sb.append(",");
                }
                try {
                    db.execSQL("INSERT INTO config_data" + 
                            "(eventid," + 
                            "level," +
                            "availbletime" +
                            ") VALUES " + sb.toString() + ";");
                } catch (SQLException ex) {
                    Log.e(TAG, "failed to insert into config table ");
                    throw ex;
                }
                break;
            default:
                throw new IllegalStateException("Don't know how to upgrade to 102");
            }
        }
	}

}
