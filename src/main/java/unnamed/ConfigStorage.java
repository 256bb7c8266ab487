package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.elbebex.taichi.protobuf.TaichiConfigRequestBeanOuterClass.TaichiConfigRequestBean;
import com.elbebex.taichi.protobuf.TaichiConfigResponseBeanOuterClass.TaichiConfigResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the taichi configs on disk together with the config version and the experiment, group
 * and bucket they belong to. load() reads them into loadedConfigs, the set in use; apply() merges a
 * server reply into the stored set, which the running process takes up through takeConfigs().
 */
public class ConfigStorage {
    /** A config entry with this op is removed from an incremental update. */
    public static final int OP_DELETE = 2;

    /** Bits of apply()'s result: the stored configs changed, and the experiment changed. */
    public static final int CHANGED = 1;
    public static final int EXPERIMENT_CHANGED = 2;

    private static final String PREFS = "taichi_configs";
    private static final String KEY_CONFIGS = "configs";
    private static final String KEY_VERSION = "version";
    private static final String KEY_EXP = "exp_id";
    private static final String KEY_GROUP = "group_id";
    private static final String KEY_BUCKET = "bucket_id";

    private static volatile ConfigStorage instance;

    private final Context context;
    private final SharedPreferences prefs;

    /** The configs as load() read them from disk. */
    public volatile Map<String, ConfigValue> loadedConfigs;

    private Map<String, ConfigValue> stored = new HashMap<>();
    private long version;
    private long expId;
    private long groupId;
    private long bucketId;

    private ConfigStorage(Context context) {
        SdkEnv.setContext(context);
        this.context = SdkEnv.context;
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ConfigStorage getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigStorage.class) {
                if (instance == null) {
                    instance = new ConfigStorage(context);
                }
            }
        }
        return instance;
    }

    /** Reads the stored configs and ids; unreadable data counts as no configs. */
    public synchronized void load() {
        version = prefs.getLong(KEY_VERSION, 0L);
        expId = prefs.getLong(KEY_EXP, 0L);
        groupId = prefs.getLong(KEY_GROUP, 0L);
        bucketId = prefs.getLong(KEY_BUCKET, 0L);
        stored = decode(prefs.getString(KEY_CONFIGS, null));
        loadedConfigs = new HashMap<>(stored);
    }

    /** A copy of the newest stored configs, for the caller to start using. */
    public synchronized Map<String, ConfigValue> takeConfigs() {
        return new HashMap<>(stored);
    }

    /** The newest stored configs are now in use, so typed reads see them too. */
    public synchronized void onConfigsApplied() {
        loadedConfigs = new HashMap<>(stored);
    }

    /** Drops every stored config and id, so the next fetch asks for the full set. */
    public synchronized void reset() {
        stored = new HashMap<>();
        version = 0L;
        expId = 0L;
        groupId = 0L;
        bucketId = 0L;
        prefs.edit().clear().apply();
        FetchTimePrefs.setSavedVersion(AppConstants2.VERSION);
    }

    /**
     * Merges a reply into the stored configs: a full reply replaces them, an incremental one
     * adds, replaces or (op OP_DELETE) removes single keys. Returns CHANGED and/or
     * EXPERIMENT_CHANGED.
     */
    public synchronized int apply(TaichiConfigResponseBean response) {
        Map<String, ConfigValue> next = response.getAll() ? new HashMap<String, ConfigValue>() : new HashMap<>(stored);
        for (TaichiConfigResponseBean.Config config : response.getConfigsList()) {
            if (config.getOp() == OP_DELETE) {
                next.remove(config.getKey());
            } else {
                next.put(config.getKey(), new ConfigValue(config.getValue(), config.getType()));
            }
        }
        boolean experimentChanged = response.getExpId() != expId || response.getGroupId() != groupId
                || response.getBucketId() != bucketId;
        boolean changed = experimentChanged || !next.equals(stored);
        stored = next;
        version = response.getVersion();
        expId = response.getExpId();
        groupId = response.getGroupId();
        bucketId = response.getBucketId();
        save();
        int result = 0;
        if (changed) {
            result |= CHANGED;
        }
        if (experimentChanged) {
            result |= EXPERIMENT_CHANGED;
        }
        return result;
    }

    /** Query parameters of a fetch: the versions the stored configs come from. */
    public synchronized Map<String, String> getRequestParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("version", String.valueOf(version));
        params.put("expId", String.valueOf(expId));
        params.put("sdkVersion", AppConstants2.VERSION);
        return params;
    }

    /** The request body: config version, experiment id and the device's Android id. */
    @SuppressLint("HardwareIds")
    public synchronized byte[] getRequestBody() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TaichiConfigRequestBean.newBuilder()
                .setVersion(version)
                .setExpId(expId)
                .setAndroidId(androidId == null ? "" : androidId)
                .build()
                .toByteArray();
    }

    public synchronized long getExpId() {
        return expId;
    }

    public synchronized long getGroupId() {
        return groupId;
    }

    public synchronized long getBucketId() {
        return bucketId;
    }

    public synchronized long getConfigVersion() {
        return version;
    }

    private void save() {
        prefs.edit()
                .putString(KEY_CONFIGS, encode(stored))
                .putLong(KEY_VERSION, version)
                .putLong(KEY_EXP, expId)
                .putLong(KEY_GROUP, groupId)
                .putLong(KEY_BUCKET, bucketId)
                .apply();
        FetchTimePrefs.setSavedVersion(AppConstants2.VERSION);
    }

    private static String encode(Map<String, ConfigValue> configs) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, ConfigValue> entry : configs.entrySet()) {
                JSONObject item = new JSONObject();
                item.put("v", entry.getValue().value);
                item.put("t", entry.getValue().type);
                json.put(entry.getKey(), item);
            }
        } catch (JSONException ignored) {
            // only string and long values go in, which JSONObject always accepts
        }
        return json.toString();
    }

    private static Map<String, ConfigValue> decode(String text) {
        Map<String, ConfigValue> configs = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return configs;
        }
        try {
            JSONObject json = new JSONObject(text);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject item = json.optJSONObject(key);
                if (item != null) {
                    configs.put(key, new ConfigValue(item.optString("v", null), item.optLong("t")));
                }
            }
        } catch (JSONException e) {
            configs.clear();
        }
        return configs;
    }
}
