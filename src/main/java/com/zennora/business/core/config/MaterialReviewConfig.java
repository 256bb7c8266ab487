/*
 * Reads material_review_config into a SensitiveConfig and publishes it through AdConfigStatic.
 * getInstance returns the registered parser, or a fresh unregistered one.
 */
package com.zennora.business.core.config;

import android.content.Context;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.SensitiveConfig;

import org.json.JSONObject;

/**
 * Advertising material review model.
 */
public class MaterialReviewConfig extends BaseConfig {
    public static final String KEY_MATERIAL_REVIEW_CONFIG = "material_review_config";
    private static final String KEY_MATERIAL_REVIEW_CONFIG_SWITCH = "switch";
    private static final String KEY_MATERIAL_REVIEW_CONFIG_MAX_COUNT = "max_count";
    private static final String KEY_MATERIAL_REVIEW_CONFIG_INTERVAL = "interval";


    public static MaterialReviewConfig getInstance(Context context) {
        MaterialReviewConfig config = ConfigurationManager.getInstance(context).getParser(KEY_MATERIAL_REVIEW_CONFIG, MaterialReviewConfig.class);
        return config == null ? new MaterialReviewConfig() : config;
    }

    /**
     * A null object leaves the previous SensitiveConfig in place. Otherwise a new one replaces it,
     * with missing keys taking these defaults: switch 0, max_count 60000, interval 1.
     */
    @Override
    public void parse(JSONObject json, boolean fromServer) {
        if (AdLogUtils.check()) {
            AdLogUtils.log(KEY_MATERIAL_REVIEW_CONFIG, "MaterialReviewConfig json:" + json + " fromServer: " + fromServer);
        }

        if (json == null) return;

        int aSwitch = json.optInt(KEY_MATERIAL_REVIEW_CONFIG_SWITCH, 0);
        int maxCount = json.optInt(KEY_MATERIAL_REVIEW_CONFIG_MAX_COUNT, 60_000);
        int interval = json.optInt(KEY_MATERIAL_REVIEW_CONFIG_INTERVAL, 1);
        SensitiveConfig sensitiveConfig = new SensitiveConfig();
        sensitiveConfig.setSwitch(aSwitch);
        sensitiveConfig.setMaxCount(maxCount);
        sensitiveConfig.setInterval(interval);
        AdConfigStatic.setSensitiveConfig(sensitiveConfig);

    }

}
