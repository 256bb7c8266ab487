/*
 * Gives ConfigSDK one shared entry point for loading and saving configuration: it keeps the
 * context and passes it to the local store, reads a stored push message from shared preferences,
 * verifies push messages through ConfigByPush, and starts server fetches.
 */
package com.zennora.open.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zennora.open.data.log.WKLog;

import java.util.Map;

import org.json.JSONException;

public class ConfigMgr {

    private static volatile ConfigMgr ourInstance;

    private Context context;

    private ConfigMgr(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile field; only the first context passed is kept, and
     * later ones are ignored.
     */
    public static ConfigMgr getInstance(Context cxt) {
        if (ourInstance == null) {
            synchronized (ConfigMgr.class) {
                if (ourInstance == null) {
                    ourInstance = new ConfigMgr(cxt);
                }
            }
        }
        return ourInstance;
    }

    public boolean isNew() {
        return false;
    }

    public void saveConfig(Config config) {
        ConfigByLocal.flush(config, context);
    }

    public Config loadConfigFromLocal() {
        try {
            ConfigByLocal config = new ConfigByLocal(context);
            WKLog.d("#ConfigSDK# Get local config[%s]", config);
            return config;
        } catch (JSONException e) {
            WKLog.w(e, "#ConfigSDK# local config JSON parse error");
        }
        return null;
    }

    /**
     * Reads the message saved under the config action key in the push transfer preferences; an
     * absent or empty value yields null without any parsing.
     */
    public Config loadConfigFromPushLocal() {
        SharedPreferences sp = context.getSharedPreferences("WkPushSDK_Transfer", Context.MODE_PRIVATE);
        String configMsg = sp.getString("com.zennora.open.Config", "");
        if(TextUtils.isEmpty(configMsg)) {
            return null;
        }
        return loadConfigFromPush(configMsg, false);
    }

    /**
     * Returns null when the message is blank or undecodable, when its JSON is malformed, or when
     * its signature does not verify; fromRemote only changes the log text.
     */
    public Config loadConfigFromPush(String pushMsg, boolean fromRemote) {
        try {
            ConfigByPush push = ConfigByPush.create(pushMsg);
            if(fromRemote) {
                WKLog.d("#ConfigSDK# Get push REMOTE config[%s]", push);
            } else {
                WKLog.d("#ConfigSDK# Get push LOCAL config[%s]", push);
            }
            return push;
        } catch (JSONException e) {
            WKLog.w(e, "#ConfigSDK# JSON parse error");
        } catch (SignException e) {
            WKLog.w(e, "#ConfigSDK# sign error");
        }
        return null;
    }

    public void loadConfigFromServer(Map<String, String> urlParamMap, ConfigByServer.ConfigCallback configCallback) {
        ConfigByServer.fetch(urlParamMap, configCallback);
    }
}
