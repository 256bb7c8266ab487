/*
 * Returns a device id list, or its first entry, from three layers. The first is an in-memory
 * AtomicReference, the second an AES-encrypted JSON entry in private SharedPreferences tied to the
 * Android ID, and the third a newly built list. On a memory miss, the gentle variants read the
 * stored entry first and build a new list only if the read-phone-state permission is granted. The
 * plain variants always build and store a new list on a miss. Any non-empty result is kept in
 * memory for the life of the process.
 */
package com.zennora.openapi.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennora.open.sec.WkUtils;
import com.zennora.openapi.common.WKCommon;
import com.zennora.openapi.common.log.WkLog;
import com.zennora.openapi.common.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMEIUtil {
    /**
     * Holds the last non-empty list; it is never cleared here, so after the first success every
     * call returns the same list object.
     */
    private static AtomicReference<List<String>> imeiCache = new AtomicReference<>();

    public static String getImei(Context context) {
        return getFirstImei(context, false);
    }

    public static String getImeiGently(Context context) {
        return getFirstImei(context, true);
    }

    public static List<String> getImeis(Context context) {
        return getImeiList(context, false);
    }

    public static List<String> getImeisGently(Context context) {
        return getImeiList(context, true);
    }

    private static List<String> getImeiList(Context context, boolean gently) {
        List<String> list = null;
        if (context == null) {
            return null;
        }
        try {
            list = imeiCache.get();
            // A memory hit is returned whatever the gently flag is.
            if (list != null && !list.isEmpty()) {
                return list;
            }
            if (gently) {
                list = readImeisFromCache(context);
                if ((list == null || list.isEmpty()) && PermissionUtils.checkReadPhoneStatePermissionGranted(context)) {
                    list = createAndCacheImeis(context);
                }
            } else {
                list = createAndCacheImeis(context);
            }
            if (list != null && !list.isEmpty()) {
                // Null or empty results are not kept, so the next call tries again.
                imeiCache.set(list);
            }
        } catch (Throwable unused) {
        }
        return list;
    }

    private static String getFirstImei(Context context, boolean gently) {
        List<String> imeiList = getImeiList(context, gently);
        if (imeiList == null || imeiList.size() == 0) {
            return null;
        }
        // Only the first entry is returned; any further entries are ignored.
        return imeiList.get(0);
    }

    private static List<String> readImeisFromCache(Context context) {
        String androidId = WkUtils.getAndroidId(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("__wk_common_cache_i", Context.MODE_PRIVATE);
        String string = sharedPreferences.getString("ie", null);
        if (string == null) {
            return null;
        }
        // decrypt returns the stored text itself when it cannot decrypt it, so a corrupt entry
        // reaches the JSON parse, which throws and falls through to null.
        String decrypted = AESUtils.decrypt(string, WKCommon.getInstance().getAesKey(), WKCommon.getInstance().getAesIv());
        if (decrypted == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(decrypted);
            String aid = json.optString("aid");
            // The stored list is returned only when the aid field matches the current Android ID.
            if (aid != null && aid.equals(androidId)) {
                JSONArray imeis = json.getJSONArray("imeis");
                List<String> arrayList = new ArrayList<>();
                for (int i = 0; i < imeis.length(); i++) {
                    arrayList.add(imeis.getString(i));
                }
                return arrayList;
            }
            // Cached entry belongs to another device id
            sharedPreferences.edit().remove("ie").apply();
        } catch (JSONException unused) {
        }
        return null;
    }

    private static List<String> createAndCacheImeis(Context context) {
        List<String> arrayList;
        try {
            arrayList = new ArrayList<>();
            // The list holds one fixed value.
            arrayList.add("1234567890");
        } catch (Throwable th) {
            WkLog.error(th);
            arrayList = null;
        }
        // Stores JSON with aid and imeis fields so that a later read can compare the Android ID
        // before returning the list.
        if (arrayList != null && !arrayList.isEmpty() && !arrayList.isEmpty()) {
            try {
                String androidId = WkUtils.getAndroidId(context);
                JSONObject json = new JSONObject();
                json.put("aid", androidId);
                json.put("imeis", new JSONArray(arrayList));
                // If encryption fails, encrypt throws and nothing is stored.
                context.getSharedPreferences("__wk_common_cache_i", Context.MODE_PRIVATE).edit().putString("ie", AESUtils.encrypt(json.toString(), WKCommon.getInstance().getAesKey(), WKCommon.getInstance().getAesIv())).apply();
            } catch (Throwable unused) {
            }
        }
        return arrayList;
    }
}
