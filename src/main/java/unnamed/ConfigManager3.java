/*
 * Holds the active key-to-value configuration map and refreshes it on one shared background
 * handler thread. loadConfigData posts a task that loads stored configs, sets the SDK state and
 * then calls checkAndRequestConfig, which posts fetchTask to the same handler. fetchTask skips the
 * request if the last fetch was too recent, may reset storage, and sends a network request; on
 * success it applies the parsed protobuf response to storage and may notify the update listener.
 * startUsingConfig swaps in the configs that storage has pending, while fetchConfig and
 * getAllValuesText read whatever map is current. Because all posted work shares one looper, load
 * and fetch tasks run one after another in the order they were posted.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.elbebex.taichi.protobuf.TaichiConfigResponseBeanOuterClass.TaichiConfigResponseBean;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfigManager3 {
    // key -> config value currently in use
    public Map<String, ConfigValue> configs;


    /**
     * Source of loaded and pending configs and of the request parameters and body; obtained for
     * the given context in the constructor.
     */
    public ConfigStorage storage;
    public List<ConfigListener> listeners;
    /**
     * Singleton set by getInstance; volatile so the double-checked lock there hands other threads
     * a fully constructed object.
     */
    public static volatile ConfigManager3 instance;

    /**
     * Written by checkAndRequestConfig and read later by fetchTask on the handler thread, so a
     * queued fetch sees the value from the most recent call, not the value from when it was
     * queued.
     */
    public boolean reset;
    public Context appContext;
    /**
     * Receives onConfigUpdated after a successful fetch whose apply result has bit 1 set; stays
     * null until setListener is called.
     */
    public ConfigUpdateListener listener;

    /**
     * A single thread for the whole class; 10 is passed as the HandlerThread priority.
     */
    public static HandlerThread thread = new HandlerThread("TaichiExecutor_HandlerThread", 10);
    public static Handler handler;
    static {
        // The thread must be started before getLooper is called so the handler can bind to its
        // looper; every task this class posts then runs on it in order.
        thread.start();
        handler = new Handler(thread.getLooper());
    }


    public ConfigManager3(Context context) {
        // Storage is requested even when context is null; in that case only appContext is left
        // unset.
        storage = ConfigStorage.getInstance(context);
        listeners = new ArrayList<>();
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Throws instead of creating an instance, so getInstance(Context) must have run at least once
     * before this is called.
     */
    public static ConfigManager3 requireInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must call getInstance with param Context first");
        }
        return instance;
    }

    /**
     * Only the first successful call's context is used; later calls return the existing instance
     * whatever context they pass.
     */
    public static ConfigManager3 getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigManager3.class) {
                if (instance == null) {
                    instance = new ConfigManager3(context);
                }
            }
        }
        return instance;
    }

    /**
     * The response is only checked for null; the new map comes from storage.takeConfigs, and
     * onConfigsApplied is called after the swap.
     */
    public void startUsingConfig(TaichiConfigResponseBean response) {
        if (response != null) {
            configs = storage.takeConfigs();
            storage.onConfigsApplied();
            TcLogger.debug("----configStartUse----");
        }
    }

    /**
     * config requested
     */
    public void checkAndRequestConfig(boolean reset) {
        TcLogger.debug("----checkAndRequestConfig---- current thread:" + Thread.currentThread() + ", reset=" + reset);
        // Kept in a field so fetchTask, which has no parameters, can read it when it runs on the
        // handler thread.
        this.reset = reset;
        handler.post(fetchTask);
    }

    //-----------------ConfigListener
    public void notifyListenersReady() {
        // Listener callbacks run while the list lock is held.
        synchronized (listeners) {
            for (ConfigListener l : listeners) {
                l.onReady();
            }
        }
    }

    public void notifyListenersError(int code, String msg) {
        synchronized (listeners) {
            for (ConfigListener l : listeners) {
                l.onError(code, msg);
            }
        }
    }

    public void notifyListenersStart() {
        synchronized (listeners) {
            for (ConfigListener l : listeners) {
                l.onStart();
            }
        }
    }

    /**
     * Returns an empty string for a null or empty map; otherwise one line per entry as [key,
     * value, typeName], e.g. key "a" with value "1" and type 2 gives "[a, 1, long]".
     */
    public String getAllValuesText() {
        if (configs == null || configs.isEmpty()) {
            TcLogger.debug(" getAllValues not data");
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ConfigValue> entry : configs.entrySet()) {
            sb.append('[').append(entry.getKey()).append(", ").append(entry.getValue().value);
            sb.append(", ").append(valueTypeName(entry.getValue().type)).append(']');
            sb.append("\n");
        }
        return sb.toString();
    }

    public Context getContext() {
        return appContext;
    }

    public ConfigStorage getStorage() {
        return storage;
    }

    /**
     * type is only logged; null is returned when the map is unset, the key is absent, or the
     * stored ConfigValue is null.
     */
    public String fetchConfig(String key, int type) {
        TcLogger.debug("----fetchConfig---- key=" + key  + " type=" + type);
        if (configs != null) {
            if (configs.containsKey(key)) {
                ConfigValue v = configs.get(key);
                if (v != null) {
                    return v.value;
                }
            }
        }
        return null;
    }

    /**
     * Types 1 and 4 both map to "string"; any other code not listed gives "unknownType".
     */
    public String valueTypeName(long type) {
        if (type == 3L) {
            return "boolean";
        } else if (type == 1L || type == 4L) {
            return "string";
        } else if (type == 2L) {
            return "long";
        } else {
            return "unknownType";
        }
    }


    /**
     * Loads storage, adopts loadedConfigs as the current map, sets the SDK state and queues a
     * fetch without reset; since fetchTask goes to the same handler, the fetch starts only after
     * this task finishes.
     */
    public void loadConfigData() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                storage.load();
                configs = storage.loadedConfigs;
                SdkEnv.setState(2);
                TcLogger.verbose("-----loadConfigData------ " + (configs == null ? "" : configs.size()));
                checkAndRequestConfig(false);
            }
        });
    }

    public final Runnable fetchTask = new Runnable() {
        @Override
        public void run() {
            //间隔时间小于最小拉取时间频率限制时，忽略本次拉取配置请求
            long lastFetchTime = FetchTimePrefs.getLastFetchTime(0L);
            long currMillis = System.currentTimeMillis();
            // A positive abtest_interval, in milliseconds since it is compared with a millisecond
            // difference, overrides MIN_FETCH_INTERVAL; zero or negative falls back to the
            // constant. For example, a last fetch 10000 ms ago with abtest_interval 30000 skips
            // this run.
            int fetchInterval = AbTestManager.getInstance(SdkEnv.context).getInt("abtest_interval", 0);
            if (currMillis - lastFetchTime < (fetchInterval > 0 ? fetchInterval : AppConstants2.MIN_FETCH_INTERVAL)) {
                return;
            }
            TcLogger.debug("----启动获取网络配置任务----");

            //条件达成时，重置本地配置，再拉取最新的配置数据
            if (reset || !FetchTimePrefs.getSavedVersion().equals(AppConstants2.VERSION)) {
                // Storage is cleared either on an explicit reset request or when the saved version
                // differs from AppConstants2.VERSION, so the request below is built from reset
                // state.
                storage.reset();
            }

            HttpTask.RequestCallback callback = new HttpTask.RequestCallback() {
                @Override
                public void onResult(int statusCode, String msg, Object object) {
                    TcLogger.verbose("http: statusCode=" + statusCode + " msg=" + msg);
                    // Only status 1 is handled; the fetch time is saved before parsing, so a body
                    // that fails to parse still starts the throttle window.
                    if (statusCode == 1) {
                        FetchTimePrefs.setLastFetchTime(System.currentTimeMillis());
                        try {
                            // The result object is cast to byte[]; a parse failure is logged and
                            // nothing is applied.
                            TaichiConfigResponseBean response = TaichiConfigResponseBean.parseFrom((byte[])object);
                            if (response != null) {
                                int retCode = storage.apply(response);
                                // Bit 1 of apply's result decides whether the listener is called,
                                // and bit 2 becomes its argument: retCode 3 calls
                                // onConfigUpdated(true), 1 calls onConfigUpdated(false), and 2 or
                                // 0 calls nothing.
                                if (((retCode & 1) != 0)
                                        && listener != null) {
                                    listener.onConfigUpdated((retCode & 2) != 0);
                                }
                                TcLogger.verbose("服务端返回配置信息 : " + ConfigFormatter.format(response));
                            }
                        } catch (InvalidProtocolBufferException e) {
                            TcLogger.logException(e);
                        }
                    }
                }
            };

            // Parameters and body are read from storage after any reset above.
            NetworkRequest2.send(callback, storage.getRequestParams(), storage.getRequestBody());
        }
    };

    public void setListener(ConfigUpdateListener listener) {
        this.listener = listener;
    }

}
