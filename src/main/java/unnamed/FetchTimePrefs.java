package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers when taichi configs were last fetched and which config format version wrote the
 * stored configs. Reads give the default until SdkEnv knows the context.
 */
public final class FetchTimePrefs {
    private static final String PREFS = "taichi_fetch";
    private static final String KEY_LAST_FETCH = "last_fetch_time";
    private static final String KEY_VERSION = "saved_version";

    private FetchTimePrefs() {
    }

    private static SharedPreferences prefs() {
        Context context = SdkEnv.context;
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static long getLastFetchTime(long defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValue : prefs.getLong(KEY_LAST_FETCH, defValue);
    }

    public static void setLastFetchTime(long timeMillis) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong(KEY_LAST_FETCH, timeMillis).apply();
        }
    }

    /** The format version that wrote the stored configs, "" when none is recorded. */
    public static String getSavedVersion() {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString(KEY_VERSION, "");
    }

    public static void setSavedVersion(String version) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_VERSION, version).apply();
        }
    }
}
