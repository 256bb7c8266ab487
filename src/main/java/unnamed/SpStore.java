/*
 * Lazily creates one shared instance that reads and writes long and string values in named
 * SharedPreferences files opened with MODE_MULTI_PROCESS. Reads fall back to the given default
 * when anything throws, and writes commit synchronously. All four accessors are synchronized on
 * the instance, so within a process they run one at a time.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SpStore {

    public Context context;
    public static volatile SpStore instance;

    public SpStore(Context context) {
        this.context = context;
    }

    /**
     * Uses double-checked locking on the volatile field. The first caller's context is kept, and
     * contexts passed in later calls are ignored.
     */
    public static SpStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SpStore.class) {
                if (instance == null) {
                    instance = new SpStore(context);
                }
            }
        }
        return instance;
    }

    public synchronized long getLong2(String spName, String key, long defValue) {
        // Starting from defValue means any throw returns the default. That covers
        // getSharedPreferences failing or getLong hitting a key stored as another type.
        long aLong = defValue;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(spName, Context.MODE_MULTI_PROCESS);
            aLong = sharedPreferences.getLong(key, defValue);
        } catch (Throwable e) {
        }
        return aLong;
    }

    public synchronized void putLong(String spName, String key, long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(spName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        // commit writes before returning, unlike apply; exceptions from the write methods are not
        // caught.
        editor.commit();
    }

    public synchronized String getString3(String spName, String key, String defValue) {
        // Same fallback as getLong2: any throwable leaves the default in place.
        String sText = defValue;
        try {
            SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_MULTI_PROCESS);
            sText = sp.getString(key, defValue);
        } catch (Throwable e) {
        }
        return sText;
    }

    public synchronized void putString(String spName, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
