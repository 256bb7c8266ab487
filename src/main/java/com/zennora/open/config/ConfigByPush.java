/*
 * Turns a push message into a verified configuration: create undoes the transport encoding
 * (URL-safe Base64, then GZip, then UTF-8 text), the constructors parse the JSON and check its
 * "sign" field against an MD5 of the signable content, and only a verified object copies its
 * domains into configMap.
 */
package com.zennora.open.config;

import android.text.TextUtils;
import android.util.Base64;

import com.zennora.open.config.util.GZipUtils;
import com.zennora.openapi.common.utils.Md5Util;
import com.zennora.open.config.util.MsgUtils;
import com.zennora.open.data.log.WKLog;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigByPush extends Config{

    public final JSONObject pushJson;
    public final String sign;
    public final String md5;

    /**
     * Returns null for blank input, undecodable Base64 or blank decoded text; JSON and signature
     * failures propagate as exceptions to the caller.
     */
    public static ConfigByPush create(String pushMsg) throws JSONException, SignException {
        if(TextUtils.isEmpty(pushMsg) || TextUtils.isEmpty(pushMsg.trim())){
            return null;
        }

        byte[] unzipped;
        try {
            unzipped = GZipUtils.unGZip(Base64.decode(pushMsg,
                    Base64.NO_WRAP | Base64.URL_SAFE));
        } catch (IllegalArgumentException e) {
            WKLog.w(e, "error config msg");
            return null;
        }
        try {
            pushMsg = new String(unzipped, "UTF-8");
            if(TextUtils.isEmpty(pushMsg) || TextUtils.isEmpty(pushMsg.trim())){
                return null;
            }
            return new ConfigByPush(pushMsg);
        } catch (UnsupportedEncodingException e) {
            WKLog.w(e, "error config msg");
        }
        return null;
    }

    /**
     * Case is ignored in the comparison, and an empty digest counts as invalid.
     */
    private boolean isValid(){
        String dSign = MsgUtils.deSign(sign);
        if(!TextUtils.isEmpty(md5)) {
            return md5.equalsIgnoreCase(dSign);
        }
        return false;
    }

    public ConfigByPush(String pushMsg) throws JSONException, SignException {
        this(new JSONObject(pushMsg));
    }

    public ConfigByPush(JSONObject json) throws JSONException, SignException {
        WKLog.v("#ConfigSDK# Push config with sign[%s]", json.toString());
        this.pushJson = json;
        this.sign = json.optString("sign");
        // A missing or empty sign rejects the message before any hashing is done.
        if(TextUtils.isEmpty(sign)){
            throw new SignException();
        }
        md5 = Md5Util.md5(MsgUtils.toSignString(json));

        if(!isValid()){
            throw new SignException();
        }
        WKLog.v("#ConfigSDK# Push config sign is VALID");
        // Every key except sign must hold a JSON object; any other value makes getJSONObject throw
        // JSONException, and the whole config is rejected even though the signature passed.
        for (Iterator iter = json.keys(); iter.hasNext(); ) {
            String key = (String) iter.next();
            if (!TextUtils.isEmpty(key) && !"sign".equals(key)) {
                configMap.put(key, json.getJSONObject(key));
            }
        }

    }


}
