/*
 * Stores strings in a private SharedPreferences file and appends keySuffix to every key, so one
 * file can hold separately keyed sets. Methods are synchronized on the instance and write with
 * apply(), which persists asynchronously. takeString reads a value and then removes it; an absent
 * key gives null.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.InvalidParameterException;

public final class PreferenceStore {
    public SharedPreferences preferences;
    public String keySuffix = "";


    public final synchronized void putString(String key, String value) {
        preferences.edit().putString(key + keySuffix, value).apply();
    }

    public final synchronized String getString(String key) {
        return preferences.getString(key + keySuffix, null);
    }

    public final synchronized String takeString(String key) {
        String value = this.preferences.getString(key + keySuffix, null);
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.remove(key + keySuffix);
        edit.apply();
        return value;
    }

    public PreferenceStore(Context context) {
        this(context, "MegviiSDKPreference", "");
    }

    /**
     * A null context throws; the application context is used, so the store keeps no Activity
     * alive.
     */
    public PreferenceStore(Context context, String name, String suffix) {
        if (context == null) {
            throw new InvalidParameterException();
        }
        keySuffix = suffix;
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
