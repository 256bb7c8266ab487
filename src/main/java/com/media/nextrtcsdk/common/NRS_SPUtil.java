/*
 * Wraps Android SharedPreferences so that each SCENE value gets its own preference file, opened
 * once and then cached in a static map. The typed getters, remove and saveValue all go through
 * getSharedPreferences. It builds the file name from spPrefix plus the enum name and opens it with
 * the application context held by NRS_RTCParameters. The KEY_ constants are entry names that
 * callers store inside those scene files.
 */
package com.media.nextrtcsdk.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * 进行sharepreference保存区分的工具类
 *
 */
public class NRS_SPUtil {

    static final public String KEY_CALLNOTIFY_URLS = "key_callnotify_urls";
    static final public String KEY_WEBGATE_URLS = "key_webgate_urls";
    static final public String KEY_Audio_Quality = "key_audio_quality";
    static final public String KEY_RTC_Server_Info = "key_rtc_server_info";
    static final public String KEY_RTC_ECHO_COMMUNICATION = "key_rtc_echo_communication";
    static final public String KEY_RTC_ID="key_rtc_id";
    static final public String KEY_RTC_ID_WITH_UID_LIST = "key_rtc_id_with_uid_list";
    static final public String KEY_RTC_KEY="key_rtc_key";
    static final public String KEY_Use_Hardware_AECNS = "key_use_hardware_aecns";
    static final public String KEY_TEST="key_test";
    static final public String KEY_RTC_DOMAIN_2_IP = "key_rtc_domain_2_ip";

    private static final String TAG = NRS_SPUtil.class.getSimpleName();

    /**
     * The context argument is ignored; every method is static and gets its context from
     * NRS_RTCParameters instead.
     */
    public NRS_SPUtil(Context context) {

    }

    public enum SCENE {
        TEST,
        UsedRoomID,
        ServerInfo,
        Rtcinfo,
        VideoParam,
        AudioParam;
    }

    static final private String spPrefix = "sp_nrs_";

    /**
     * Holds one SharedPreferences per scene, filled lazily on first access and never cleared.
     */
    static HashMap<SCENE, SharedPreferences> REF_LIST = new HashMap<>();

    public static SharedPreferences getSharedPreferences(SCENE scene) {
        SharedPreferences sp = REF_LIST.get(scene);
        if (sp == null) {
            // For example SCENE.ServerInfo maps to the file sp_nrs_ServerInfo, so renaming an enum
            // constant points it at a different, empty file.
            String sp_key = spPrefix+scene.name();
            sp = NRS_RTCParameters.getAppContext().getSharedPreferences(sp_key, android.content.Context.MODE_MULTI_PROCESS | android.content.Context.MODE_PRIVATE);
            REF_LIST.put(scene, sp);
        }
        return sp;
    }

    public static String getString(SCENE scene, String key, String value) {
        return getSharedPreferences(scene).getString(key, value);
    }

    /**
     * The default is unboxed for the platform call, so it must not be null; the same holds for
     * getLong, getFloat and getBoolen.
     */
    public static Integer getInt(SCENE scene, String key, Integer value) {
        return getSharedPreferences(scene).getInt(key, value);
    }

    public static Long getLong(SCENE scene, String key, Long value) {
        return getSharedPreferences(scene).getLong(key, value);
    }

    public static Float getFloat(SCENE scene, String key, Float value) {
        return getSharedPreferences(scene).getFloat(key, value);
    }

    public static Boolean getBoolen(SCENE scene, String key, Boolean value) {
        return getSharedPreferences(scene).getBoolean(key, value);
    }

    public static void remove(SCENE scene, String key) {
        SharedPreferences sp = getSharedPreferences(scene);
        if (sp.edit() != null) {
            // commit writes synchronously, and each call takes a fresh editor, so one key is
            // written per call.
            sp.edit().remove(key).commit();
        }
    }

    /**
     * 按值的类型保存，不支持的类型忽略
     */
    public static <K> void saveValue(SCENE scene, String key, K value) {

        // A null value matches no instanceof test, so it is skipped like an unsupported type and
        // leaves any stored entry in place; call remove to delete a key.
        SharedPreferences sp = getSharedPreferences(scene);
        if (sp.edit() != null) {
            if (value instanceof Long) {
                sp.edit().putLong(key, (Long) value).commit();
            } else if (value instanceof Integer) {
                sp.edit().putInt(key, (Integer) value).commit();
            } else if (value instanceof String) {
                sp.edit().putString(key, (String) value).commit();
            } else if (value instanceof Float) {
                sp.edit().putFloat(key, (Float) value).commit();
            } else if (value instanceof Boolean) {
                sp.edit().putBoolean(key, (Boolean) value).commit();
            }
        }
    }

}
