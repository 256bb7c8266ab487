package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Reads single taichi configs as typed values, from the configs loaded at start-up.
 */
public final class AbTestManager {
    private static volatile AbTestManager instance;

    private final ConfigStorage storage;

    private AbTestManager(Context context) {
        storage = ConfigStorage.getInstance(context);
    }

    public static AbTestManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AbTestManager.class) {
                if (instance == null) {
                    instance = new AbTestManager(context);
                }
            }
        }
        return instance;
    }

    /** The config as an int; defValue when it is missing or not a whole number. */
    public int getInt(String key, int defValue) {
        Map<String, ConfigValue> configs = storage.loadedConfigs;
        if (configs == null) {
            return defValue;
        }
        ConfigValue value = configs.get(key);
        if (value == null || value.value == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
