package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jaltabex.lxy.log.LogType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Checks the app's SQLite databases once per process when the main tab is created: each database
 * file is opened read-only and run through SQLite's integrity check off the main thread. A
 * database that cannot be opened or fails the check is reported (file log and stats), so the
 * damage is visible before features built on it fail.
 */
public final class DatabaseRecoveryHelper {

    private static final String TAG = "DatabaseRecoveryHelper";
    private static boolean checked = false;

    private DatabaseRecoveryHelper() {
    }

    public static void checkDatabaseOnLaunch(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (DatabaseRecoveryHelper.class) {
            if (checked) {
                return;
            }
            checked = true;
        }
        final Context context = activity.getApplicationContext();
        AsyncTaskRunner.execute(TAG, () -> {
            String[] names = context.databaseList();
            if (names == null) {
                return;
            }
            for (String name : names) {
                // Journal and WAL side files are not databases of their own.
                if (name.endsWith("-journal") || name.endsWith("-wal") || name.endsWith("-shm")) {
                    continue;
                }
                checkOne(context.getDatabasePath(name));
            }
        });
    }

    private static void checkOne(File file) {
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            if (!db.isDatabaseIntegrityOk()) {
                report(file, null);
            }
        } catch (Exception e) {
            report(file, e);
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static void report(File file, Exception e) {
        Log.w(TAG, "database damaged: " + file.getName(), e);
        Map<String, Object> data = new HashMap<>();
        data.put("action", "db_check");
        data.put("status", "corrupt");
        data.put("detail", file.getName());
        LogUtil.logErrorTyped(TAG, LogType.QA_IMPORTANT, LogUtil.FLAG_FILE | LogUtil.FLAG_STATS, data, e);
    }
}
