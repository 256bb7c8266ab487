/*
 * Turns a block config JSON string into a BlockConfig. A field is set only when its key is
 * present, so absent keys keep the BlockConfig defaults of 0 or null. A present key whose value is
 * not an array gives an empty list or map. Empty entries are dropped and package names are
 * lowercased. A string that is not a JSON object gives null.
 */
package com.zennora.business.core.filter;

import android.text.TextUtils;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockConfigParser {

    public static final String KEY_ENABLE = "enbale";
    public static final String KEY_KEY_COUNTS = "";
    public static final String KEY_KEY = "key";
    public static final String KEY_VAL = "val";
    public static final String KEY_UPDATE_INTERVAL = "update_interval";
    public static final String KEY_VALID_SIZE = "valid_size";
    public static final String KEY_PKGLIST = "pkglist";
    public static final String KEY_WORDS = "words";
    public static final String KEY_URLS = "urls";

    public static final BlockConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            BlockConfig cfg = new BlockConfig();
            // This constructor is the only call here that can throw JSONException; the opt reads
            // fall back instead.
            JSONObject obj = new JSONObject(json);
            //解析开关类配置   isEnable
            if (obj.has(KEY_ENABLE)) {
                // optInt coerces values: "6" gives 6, 6.9 gives 6, and non-numeric values give 0.
                int enable = obj.optInt(KEY_ENABLE);
                cfg.setEnable(enable);
            }
            if (obj.has(KEY_UPDATE_INTERVAL)) {
                int interval = obj.optInt(KEY_UPDATE_INTERVAL);
                cfg.setUpdateInterval(interval);
            }
            if (obj.has(KEY_VALID_SIZE)) {
                int vs = obj.optInt(KEY_VALID_SIZE);
                cfg.setValidSize(vs);
            }
            // Each array item needs both a key and a val, and items with an empty key are skipped.
            // A repeated key keeps the last value, and a non-numeric val becomes 0.
            if (obj.has(KEY_KEY_COUNTS)) {
                JSONArray keyArr = obj.optJSONArray(KEY_KEY_COUNTS);
                Map<String, Integer> keyCounts = new HashMap<>();
                if (null != keyArr && keyArr.length() > 0) {
                    for (int i = 0; i < keyArr.length(); ++i) {
                        JSONObject item = keyArr.optJSONObject(i);
                        if (null != item && item.has(KEY_KEY) && item.has(KEY_VAL)) {
                            String key = item.optString(KEY_KEY);
                            if (!TextUtils.isEmpty(key)) {
                                int val = item.optInt(KEY_VAL);
                                keyCounts.put(key, val);
                            }
                        }
                    }
                }
                cfg.setKeyCounts(keyCounts);
            }


            // package list
            if (obj.has(KEY_PKGLIST)) {
                JSONArray pkgArr = obj.optJSONArray(KEY_PKGLIST);
                List<String> pkgList = new ArrayList<>();
                if (null != pkgArr && pkgArr.length() > 0) {
                    for (int i = 0; i < pkgArr.length(); ++i) {
                        String pkg = pkgArr.optString(i);
                        if (!TextUtils.isEmpty(pkg)) {
                            // Lowercased with the default locale: "Com.Foo.App" becomes
                            // "com.foo.app".
                            pkgList.add(pkg.toLowerCase());
                        }
                    }
                }
                cfg.setPkgList(pkgList);
            }

            //解析 urls  list
            if (obj.has(KEY_URLS)) {
                JSONArray urlArr = obj.optJSONArray(KEY_URLS);
                List<String> urls = new ArrayList<>();
                if (null != urlArr && urlArr.length() > 0) {
                    for (int i = 0; i < urlArr.length(); ++i) {
                        String url = urlArr.optString(i);
                        if (!TextUtils.isEmpty(url)) {
                            // URLs keep their case, unlike package names, and each is logged when
                            // logging is on.
                            urls.add(url);
                            if (AdLogUtils.logEnable()) {
                                AdLogUtils.log("AdsFilter", "add url: " + url);
                            }
                        }
                    }
                }
                cfg.setUrls(urls);
            }

            //解析关键词 words
            if (obj.has(KEY_WORDS)) {
                JSONArray wordArr = obj.optJSONArray(KEY_WORDS);
                List<String> words = new ArrayList<>();
                if (null != wordArr && wordArr.length() > 0) {
                    for (int i = 0; i < wordArr.length(); ++i) {
                        String word = wordArr.optString(i);
                        if (!TextUtils.isEmpty(word)) {
                            words.add(word);
                            if (AdLogUtils.logEnable()) {
                                AdLogUtils.log("AdsFilter", "add word: " + word);
                            }
                        }
                    }
                }
                // Words are stored as read, with case kept and empties dropped.
                cfg.setWords(words);
            }
            return cfg;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
