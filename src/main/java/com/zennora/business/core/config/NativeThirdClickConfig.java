/*
 * Parses the "native_third_click" configuration and feeds the listed code ids into the global sets
 * kept by AdConfigStatic. get looks up the registered parser instance from ConfigurationManager.
 * parse reads the "shake" entry, which holds a JSON object encoded as a string, and adds each id
 * from its csjCodeId and gdtCodeId arrays.
 */
package com.zennora.business.core.config;

import android.content.Context;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeThirdClickConfig extends BaseConfig {

    public static final String NATIVE_THIRD_CLICK = "native_third_click";
    public static final String SHAKE = "shake";
    public static final String CSJ_CODE_ID = "csjCodeId";
    public static final String GDT_CODE_ID = "gdtCodeId";

    public static NativeThirdClickConfig get(Context context) {
        NativeThirdClickConfig config = ConfigurationManager.getInstance(context).getParser(NATIVE_THIRD_CLICK, NativeThirdClickConfig.class);
        // Falls back to a fresh instance when none is registered, so callers never receive null.
        if (config == null) {
            return new NativeThirdClickConfig();
        }
        return config;
    }

    @Override
    public void parse(JSONObject jsonObject, boolean fromServer) {
        if (AdLogUtils.check()) {
            AdLogUtils.log(NATIVE_THIRD_CLICK, "NativeThirdClickConfig json:" + jsonObject + " fromServer: " + fromServer);
        }
        if (jsonObject == null) {
            return;
        }
        // optString returns an empty string when "shake" is absent, and that string fails to
        // parse. The exception is printed, shakeObj stays null and nothing is added.
        String shakeStr = jsonObject.optString(SHAKE);
        JSONObject shakeObj = null;
        try {
            shakeObj = new JSONObject(shakeStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (shakeObj != null) {
            try {
                JSONArray csjCodeIdArr = shakeObj.optJSONArray(CSJ_CODE_ID);
                if (csjCodeIdArr != null && csjCodeIdArr.length() > 0) {
                    for (int i = 0; i < csjCodeIdArr.length(); i++) {
                        // Elements are cast directly, so each array entry must be a JSON string.
                        String codeid = (String)csjCodeIdArr.get(i);
                        // Ids accumulate in static sets. This method only adds, so ids from
                        // earlier parses remain.
                        AdConfigStatic.addCsjCodeSet(codeid);
                    }
                }
                JSONArray gdtCodeIdArr = shakeObj.optJSONArray(GDT_CODE_ID);
                if (gdtCodeIdArr != null && gdtCodeIdArr.length() > 0) {
                    for (int i = 0; i < gdtCodeIdArr.length(); i++) {
                        String codeid = (String)gdtCodeIdArr.get(i);
                        AdConfigStatic.addGdtCodeSet(codeid);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
