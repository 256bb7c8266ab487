package com.zennora.open.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The merged config as last saved on the device.
 */
public class ConfigByLocal extends Config {
    private static final String SP_NAME = "WkConfigSDK";
    private static final String KEY = "config";

    public ConfigByLocal(Context context) throws JSONException {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String text = sp.getString(KEY, "");
        if (TextUtils.isEmpty(text)) {
            return;
        }
        JSONObject json = new JSONObject(text);
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!TextUtils.isEmpty(key)) {
                configMap.put(key, json.getJSONObject(key));
            }
        }
    }

    public static void flush(Config config, Context context) {
        if (config == null || context == null) {
            return;
        }
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY, config.toJson().toString()).apply();
    }
}
