/*
 * Process-wide coordinator that owns the single ConfigStore, registers the feature parsers, loads
 * the saved bundle and fetches new bundles in the background. loadAllConfigs must run first so the
 * parsers exist before saved data is replayed. updateFromNet then starts at most one
 * ConfigLoadTask at a time, guarded by the updating flag. The task's result comes back through
 * updateCallback, which stores the version and parses the data.
 */
package com.zennora.business.core.config;

import android.content.Context;
import android.os.AsyncTask;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;

import org.json.JSONObject;

public class ConfigurationManager {
    public static final String LOG_TAG = "ConfigurationManager ";
    public static volatile ConfigurationManager instance;
    public Context context;
    public ConfigStore configStore;

    /**
     * True while a ConfigLoadTask is in flight; it is set in updateFromNet and cleared in
     * updateCallback.
     */
    public boolean updating = false;

    public ConfigurationManager(Context context) {
        AdLogUtils.log("------------------ConfigurationManager init------------------");
        this.context = context;
        this.configStore = new ConfigStore(context);
    }


    public static ConfigurationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigurationManager.class) {
                if (instance == null) {
                    // Stores the application context, so the singleton does not keep hold of the
                    // context passed in by the caller.
                    instance = new ConfigurationManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    public void registerParser(final String featureId, BaseConfig parser) {
        configStore.registerParser(featureId, parser);
    }

    public JSONObject getJsonConfig(String featureId) {
        return configStore.getJsonConfig(featureId);
    }

    public <T extends BaseConfig> T getParser(String featureId, Class<T> clazz) {
        return configStore.getParser(featureId, clazz);
    }


    /**
     * Load all ad configuration information
     */
    public void loadAllConfigs() {
        // Registration must come before loadSavedData: entries whose id has no parser yet are only
        // kept as raw JSON and never reach the parser.
        registerParser("mediation_sdk", MediationFunctionConfig.getInstance(context));
        registerParser(ComplianceConfig.KEY_COMPLIANCE_INFO, ComplianceConfig.getInstance());
        registerParser(FloorPriceConfig.KEY_FLOOR_PRICE, new FloorPriceConfig());
        registerParser("native_third_click", new NativeThirdClickConfig());
        registerParser(MaterialReviewConfig.KEY_MATERIAL_REVIEW_CONFIG, new MaterialReviewConfig());
        registerParser(AppSettingConfig.KEY_APP_SETTINGS, AppSettingConfig.getInstance(context));


        instance.configStore.loadSavedData();

    }


    /**
     * Request latest configuration data from the server
     */
    public synchronized void updateFromNet(boolean force) {
        // Being synchronized makes the check and the set of updating one step, so two concurrent
        // calls cannot both start a task.
        if (updating) {
            AdLogUtils.log(LOG_TAG + "mUpdating is true -> return");
            return;
        }

        this.updating = true;
        boolean needUpdate = force || isUpdateDue();

        AdLogUtils.log(LOG_TAG + String.format("net update conditions [force:%s ,needUpdate:%s ]", force, isUpdateDue()));
        if (needUpdate) {
            AdLogUtils.log(LOG_TAG + "update config by net");
            ConfigLoadTask task = new ConfigLoadTask(updateCallback, configStore.getVersion());
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // No task was started, so the flag is released here instead of by the callback.
            updating = false;
        }
    }

    private boolean isUpdateDue() {
        // The test is >=, so an update is due exactly at the interval. For example, with a stored
        // time T the first due moment is T plus NO_NEW_CONFIG_UPDATE_INTERVAL.
        return System.currentTimeMillis() - configStore.getLastNoNewConfigTime() >= AdConfigStatic.NO_NEW_CONFIG_UPDATE_INTERVAL;
    }


    public ConfigCallback updateCallback = new ConfigCallback() {
        @Override
        public void onResult(int code, String msg, Object response) {
            updating = false;
            try {
                if (code == CODE_1) {
                    // A response that is not a JSONObject throws ClassCastException, which is
                    // caught below and logged.
                    JSONObject json = (JSONObject) response;
                    String data = json.optString("data");
                    String version = json.optString("version");
                    // The version is set before parsing because parseEncodedData persists the
                    // in-memory version when the bundle has entries.
                    configStore.setVersion(version);
                    configStore.parseData(data, false);
                } else {
                    AdLogUtils.log(LOG_TAG + "config_net update failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AdLogUtils.log(LOG_TAG + "parse json data error,response:" + response + " e: " + e);
            } finally {
                updating = false;
            }
        }
    };

    public void parseConfigData(String data) {
        configStore.parseNetData(data);
    }
}
