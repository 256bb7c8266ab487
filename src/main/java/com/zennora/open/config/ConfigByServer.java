/*
 * Fetches configuration from a remote service and wraps the answer as a Config. fetch runs the
 * request on a new thread: createURL puts the caller's parameters, AES-encrypted, into a signed
 * query string, the response body is read as UTF-8 JSON, and when its retCd is "0" the nested
 * "data" string is parsed into a ConfigByServer and handed to the callback. The constructor copies
 * each top-level key of that data into configMap.
 */
package com.zennora.open.config;

import android.text.TextUtils;

import com.zennora.open.data.log.WKLog;
import com.zennora.openapi.common.WKCommon;
import com.zennora.openapi.common.utils.AESUtils;
import com.zennora.openapi.common.utils.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigByServer extends Config {
    public final JSONObject serverJson;

    public interface ConfigCallback {
        void onConfig(Config config);
    }

    /**
     * There is no signature check on this path; every non-empty key must map to a JSON object or
     * the constructor throws JSONException.
     */
    public ConfigByServer(JSONObject json)
            throws JSONException {
        WKLog.v("#ConfigSDK# Server config [%s]", json.toString());
        this.serverJson = json;

        for (Iterator iter = json.keys(); iter.hasNext(); ) {
            String key = (String) iter.next();
            if (!TextUtils.isEmpty(key)) {
                configMap.put(key, json.getJSONObject(key));
            }
        }
    }

    /**
     * Returns at once; the callback runs later on the worker thread, and only for an HTTP 200
     * answer whose retCd is "0". Any other status, any other retCd, a parse error or an I/O
     * failure is printed and the callback is never called, so callers must not wait on it.
     */
    public static void fetch(final Map<String, String> params, final ConfigCallback configCallback) {
        try {
            new Thread(new Runnable() {
                public void run() {
                    HttpURLConnection urlConnection = null;
                    try {
                        URL url = new URL(buildUrl(params));
                        urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setRequestMethod("POST");
                        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream is = urlConnection.getInputStream();
                            ByteArrayOutputStream bao = new ByteArrayOutputStream();
                            int count;
                            byte[] buff = new byte[1024];
                            while ((count = is.read(buff)) != -1) {
                                bao.write(buff, 0, count);
                            }
                            String result = bao.toString("UTF-8");
                            WKLog.v("#ConfigSDK# Server config [%s]", result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // getString throws JSONException if retCd is absent, which lands
                                // in the catch below like any other parse error.
                                if (jsonObject.getString("retCd").equals("0")) {
                                    String data = jsonObject.getString("data");
                                    JSONObject configJson = new JSONObject(data);
                                    configCallback.onConfig(new ConfigByServer(configJson));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        if (urlConnection != null) {
                            try {
                                urlConnection.disconnect();
                            } catch (Throwable e) {
                            }
                        }
                    }
                }
            }).start();
        } catch (Throwable e) {
        }
    }

    public static String buildUrl(Map urlParamMap) {
        return createURL(urlParamMap);
    }

    /**
     * Signs with the values only, taken in sorted key order and skipping blank ones, followed by
     * the shared MD5 key; the keys themselves are not part of the string. Example: {appId:"a",
     * ts:"9", st:"m"} sorts to appId, st, ts and hashes "am9" plus the key.
     */
    private static String getSign(Map<String, String> map) {
        List<String> keysList = new ArrayList<>(map.keySet());
        Collections.sort(keysList);
        StringBuilder strungBuilderParams = new StringBuilder();
        for (String keyStr : keysList) {
            if (!isBlank(map.get(keyStr))) {
                strungBuilderParams.append(map.get(keyStr));
            }
        }
        strungBuilderParams.append(WKCommon.getInstance().getMd5Key());
        return Md5Util.md5(strungBuilderParams.toString());
    }

    private static boolean isBlank(String str) {
        return TextUtils.isEmpty(str) ? true : TextUtils.isEmpty(str.trim()) ? true : false;
    }

    private static String createURL(Map<String, String> urlParamMap) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", WKCommon.getInstance().getAppId());
        params.put("pid", "secConfigService");
        JSONObject paramsObj = null;
        // With no caller parameters the encrypted payload is an empty JSON object.
        String requestObj = "{}";
        if (urlParamMap != null) {
            paramsObj = new JSONObject(urlParamMap);
            requestObj = paramsObj.toString();
        }
        String encryptStr = AESUtils.encrypt(requestObj,
                WKCommon.getInstance().getAesKey(),
                WKCommon.getInstance().getAesIv());
        params.put("ed", encryptStr);
        params.put("st", "m");
        params.put("et", "a");
        params.put("ts", System.currentTimeMillis() + "");
        // The sign is computed before it is added, so it covers every other parameter but not
        // itself.
        String sign = getSign(params);
        params.put("sign", sign);

        StringBuilder urlStrBui = new StringBuilder();
        urlStrBui.append("https://api.example/risk-api/sed.do");
        boolean firstFlag = true;
        // Parameters follow HashMap iteration order, which is not fixed; that order does not
        // affect the sign because getSign sorts the keys.
        Iterator<String> it = params.keySet().iterator();
        while (it.hasNext()) {
            if (firstFlag) {
                firstFlag = false;
                urlStrBui.append("?");
            } else {
                urlStrBui.append("&");
            }
            String key = it.next();
            urlStrBui.append(key).append("=").append(params.get(key));
        }
        return urlStrBui.toString();
    }
}
