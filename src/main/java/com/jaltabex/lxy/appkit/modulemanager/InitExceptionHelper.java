package com.jaltabex.lxy.appkit.modulemanager;

import android.util.Log;

import com.jaltabex.lxy.log.LogType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.LogUtil;

/**
 * Collects exceptions thrown during application attach/create and module start-up, so start-up
 * can go on; checkAndUploadException reports them once the app is far enough along to log them.
 */
public class InitExceptionHelper {

    private static final String TAG = "InitExceptionHelper";

    private static final List<Record> pending = new ArrayList<>();

    private static final class Record {
        final String type;
        final Throwable throwable;

        Record(String type, Throwable throwable) {
            this.type = type;
            this.throwable = throwable;
        }
    }

    private InitExceptionHelper() {
    }

    public static void onException(String type, Throwable e) {
        if (e == null) {
            return;
        }
        Log.e(TAG, "init exception " + type, e);
        synchronized (pending) {
            pending.add(new Record(type, e));
        }
    }

    /**
     * Reports and clears every recorded exception; does nothing when none were recorded.
     */
    public static void checkAndUploadException() {
        List<Record> records;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            records = new ArrayList<>(pending);
            pending.clear();
        }
        for (Record record : records) {
            Map<String, Object> data = new HashMap<>();
            data.put("action", "app_init");
            data.put("status", "fail");
            data.put("detail", record.type);
            LogUtil.logErrorTyped(TAG, LogType.CRASH, LogUtil.FLAG_FILE | LogUtil.FLAG_STATS, data, record.throwable);
        }
    }
}
