/*
 * Reads the compliance_info feature and publishes click-area settings to AdConfigStatic.
 * getInstance creates one shared instance lazily, and ConfigurationManager registers it. parse
 * delegates to parseClickArea, which re-parses the click_area text and builds three string lists
 * with parseTypeList before calling the four setters.
 */
package com.zennora.business.core.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Advertising compliance info model.
 */
public class ComplianceConfig extends BaseConfig {
    /**
     * Being volatile makes the instance built inside the lock visible, fully constructed, to
     * threads that read it outside the lock.
     */
    public static volatile ComplianceConfig instance;
    public static final String KEY_COMPLIANCE_INFO = "compliance_info";
    public static final String KEY_CLICK_AREA = "click_area";
    public static final String KEY_CLICK_AREA_TYPE = "click_area_type";
    public static final String KEY_TYPE_BUTTON = "type_button";
    public static final String KEY_TYPE_CARD = "type_card";
    public static final String KEY_TYPE_FULL = "type_full";

    public static ComplianceConfig getInstance() {
        if (instance == null) {
            synchronized (ComplianceConfig.class) {
                // Second check inside the lock: without it, two threads that both saw null would
                // each create an instance.
                if (instance == null)
                    instance = new ComplianceConfig();
            }
        }
        return instance;
    }

    @Override
    public void parse(JSONObject json, boolean fromServer) {
        if (AdLogUtils.check())
            AdLogUtils.log(KEY_COMPLIANCE_INFO, "parse~~: " + json);
        if (json == null) return;
        try {
            parseClickArea(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseClickArea(@NonNull JSONObject json) {
        try {
            String clickAreaString = json.optString(KEY_CLICK_AREA);
            // A missing click_area key gives an empty string and returns early, leaving the
            // earlier click-area values in place. This log is written whatever AdLogUtils.check()
            // returns.
            if (TextUtils.isEmpty(clickAreaString)) {
                AdLogUtils.log(KEY_COMPLIANCE_INFO, "parseClickAreaConfig config is empty");
                return;
            }
            JSONObject clickAreaObj = new JSONObject(clickAreaString);
            // The area type falls back to 1 when absent or not a number.
            int clickAreaType = clickAreaObj.optInt(KEY_CLICK_AREA_TYPE, 1);
            CopyOnWriteArrayList<String> supportButtonList = parseTypeList(clickAreaObj, KEY_TYPE_BUTTON);
            CopyOnWriteArrayList<String> supportCardList = parseTypeList(clickAreaObj, KEY_TYPE_CARD);
            CopyOnWriteArrayList<String> supportFullList = parseTypeList(clickAreaObj, KEY_TYPE_FULL);
            AdConfigStatic.setClickAreaType(clickAreaType);
            AdConfigStatic.setSupportButtonList(supportButtonList);
            AdConfigStatic.setSupportCardList(supportCardList);
            AdConfigStatic.setSupportFullList(supportFullList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the key is missing and an empty list when the array is empty. Each element
     * is stored in its string form, so a number 2 becomes "2".
     */
    private CopyOnWriteArrayList<String> parseTypeList(JSONObject json, String key) {
        if (json != null) {
            JSONArray array = json.optJSONArray(key);
            if (array != null) {
                CopyOnWriteArrayList<String> list = new CopyOnWriteArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    String type = array.optString(i);
                    list.add(type);
                }
                return list;
            }
        }
        return null;
    }

}
