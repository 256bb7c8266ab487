/*
 * Holds the process-wide merged configuration and keeps it current. init, in the main process
 * only, starts a server fetch, loads the stored and push-cached configs on a background thread,
 * and registers a receiver for push broadcasts. Server and push results both go through
 * updateConfig, which merges them, tells listeners about each changed domain and saves the result.
 * getConfig reads from the merged config, loading the local copies first if that has not yet
 * succeeded.
 */
package com.zennora.open.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.zennora.open.config.util.ProcessUtils;
import com.zennora.open.data.log.WKLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ConfigSDK {
    private static Config config = new Config();

    private static boolean isInited = false;

    private static List<ConfigUpdateListener> listeners = new CopyOnWriteArrayList<>();

    private static AtomicBoolean isLocalConfigLoaded = new AtomicBoolean(false);

    private static ConfigMgr configMgr = null;

    public static void loadConfig() {
        loadCfgSync();
    }

    /**
     * Synchronized so the init thread and a getConfig caller cannot load twice. The flag is set
     * only after the merges and any save succeed, so a failure, including a call before init has
     * set configMgr, is retried on the next call.
     */
    private static synchronized void loadCfgSync() {
        if (!isLocalConfigLoaded.get()) {
            try {
                Config local = ConfigSDK.configMgr.loadConfigFromLocal();
                config.merge(local, true);
                Config push = ConfigSDK.configMgr.loadConfigFromPushLocal();
                // Only the push merge's change list decides whether to save, so changes coming
                // from the stored local config alone do not trigger a rewrite.
                List<String> list = config.merge(push, false);

                if (list.size() > 0) {
                    configMgr.saveConfig(config);
                } else {
                    WKLog.d("#ConfigSDK# Config not change no need save");
                }
                isLocalConfigLoaded.set(true);
            } catch (Throwable e) {
                WKLog.e(e, "#ConfigSDK# sync load error");
            }
        }
    }

    /**
     * merge returns the domains it changed; listeners are called once per changed domain with its
     * new value, and the store is rewritten only when something changed.
     */
    private static void updateConfig(Config config, String from) {
        WKLog.v("#ConfigSDK# [%s] %s", from, config.toString());
        List<String> list = ConfigSDK.config.merge(config, false);
        if (list.size() == 0) {
            WKLog.d("#ConfigSDK# No config change");
        }
        for (ConfigUpdateListener listener : ConfigSDK.listeners) {
            for (String domain : ConfigSDK.config.getAllConfigDomain()) {
                if (list.contains(domain)) {
                    listener.onConfig(domain, ConfigSDK.config.getConfig(domain));
                }
            }
        }
        if (list.size() > 0) {
            configMgr.saveConfig(ConfigSDK.config);
        }
    }

    private static BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();

                WKLog.d("#ConfigSDK# Receive msg of action[%s]", action);
                // Only the config action is handled; a missing or empty push_msg extra is logged
                // and ignored.
                if ("com.zennora.open.Config".equals(action)) {
                    String pushMsg = intent.getStringExtra("push_msg");
                    WKLog.d("#ConfigSDK# Receive config msg[%s]", pushMsg);
                    if(TextUtils.isEmpty(pushMsg)) {
                        WKLog.i("#ConfigSDK# Push msg is empty");
                        return;
                    }
                    Config pushConfig = ConfigSDK.configMgr.loadConfigFromPush(pushMsg, true);
                    notifyConfigUpdate(pushConfig, "Push");
                }
            } catch (Throwable e) {
                WKLog.e(e, "#ConfigSDK# receive push error");
            }
        }
    };

    public static synchronized void init(Context context) {
        init(context, null);
    }

    public static synchronized void init(Context context, Map<String, String> urlParamMap) {
        if (context == null) {
            WKLog.e("#ConfigSDK# init error context is null");
            return;
        }
        // The application context is kept so the singleton and the receiver do not hold an
        // activity.
        context = context.getApplicationContext();
        boolean mainProcess = ProcessUtils.isMainProcess(context);
        if(mainProcess) {
            WKLog.d("#ConfigSDK# init start");
            // A repeat init does nothing, so the fetch, the load thread and the receiver are set
            // up once per process.
            if (!isInited) {
                configMgr = ConfigMgr.getInstance(context);
                configMgr.loadConfigFromServer(urlParamMap, new ConfigByServer.ConfigCallback() {
                    @Override
                    public void onConfig(Config config) {

                        notifyConfigUpdate(config, "Server");
                    }
                });
                try {
                    new Thread(new Runnable() {
                        public void run() {
                            loadConfig();
                        }
                    }).start();
                } catch (Throwable e) {
                }
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.zennora.open.Config");
                // Not exported, so only broadcasts from this app reach the receiver.
                ContextCompat.registerReceiver(context, pushReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
                WKLog.d("#ConfigSDK# Listen config change from push");
                isInited = true;
            }
        }
    }

    /**
     * If the background load has not finished, this loads the local configs synchronously on the
     * calling thread, so the first read can block.
     */
    public static JSONObject getConfig(String key) {
        if (!isLocalConfigLoaded.get()) {
            loadCfgSync();
        }
        return config.getConfig(key);
    }

    public static void notifyConfigUpdate(Config config, String from){
        updateConfig(config, from);
    }

    public static void register(ConfigUpdateListener listener) {
        listeners.add(listener);
    }

    public static void unregister(ConfigUpdateListener listener) {
        listeners.remove(listener);
    }

    public static ConfigMgr getConfigMgr() {
        return configMgr;
    }

    public interface ConfigUpdateListener {
        public void onConfig(String configKey, JSONObject newConfig);
    }

    /**
     * Passes on only the app_cfg domain to the single-argument onConfig; other keys are dropped.
     */
    public abstract class AppConfigListener implements ConfigSDK.ConfigUpdateListener {
        public void onConfig(String key, JSONObject json) {
            if ("app_cfg".equals(key)) {
                onConfig(json);
            }
        }

        public abstract void onConfig(JSONObject paramJSONObject);
    }
}
