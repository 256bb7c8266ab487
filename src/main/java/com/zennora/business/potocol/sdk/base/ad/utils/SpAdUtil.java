/*
 * Static wrappers that read and write boolean, int, long and string values in SharedPreferences,
 * one key per call. Overloads without a file name use the file DEFAULT_WF_SDK_KEY. Overloads that
 * take a file name and lack the Private suffix open it with MODE_MULTI_PROCESS, while the Private
 * variants use MODE_PRIVATE. Each setter writes through commit() and returns its result, and each
 * method dereferences context directly, so a null context throws NullPointerException.
 */
package com.zennora.business.potocol.sdk.base.ad.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpAdUtil {
    /**
     * File used by the overloads that take no file name; DateUtils.isNatureDayFirstTime stores its
     * daily date here.
     */
    public static final String DEFAULT_WF_SDK_KEY = "union_adsdk_key";
    public static final String AD_STRATEGY_TAICHI = "ad_strategy_taichi";

    /**
     * MODE_MULTI_PROCESS makes the platform check the file on disk for changes by other processes
     * even when this process has already loaded it.
     */
    public static boolean getBooleanValue(Context context, String sharedPName, String key, boolean defaultV) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPName
                , Context.MODE_MULTI_PROCESS);
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // instead of returning defaultV.
        return sharedPreferences.getBoolean(key, defaultV);
    }

    /**
     * Same read as getBooleanValue, but opened with MODE_PRIVATE, so it skips the multi-process
     * change check.
     */
    public static boolean getBooleanValuePrivate(Context context, String sharedPName, String key, boolean defaultV) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defaultV);
    }

    /**
     * Delegates to the four-argument overload further down, so it reads DEFAULT_WF_SDK_KEY in
     * multi-process mode.
     */
    public static int getIntValue(Context context, String key, int defaultV) {
        return getIntValue(context, DEFAULT_WF_SDK_KEY, key, defaultV);
    }

    public static int getIntValuePrivate(Context context, String sharedPName, String key, int defaultV) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPName, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defaultV);
    }

    /**
     * Same delegation as getIntValue, to the multi-process long reader.
     */
    public static long getLongValue(Context context, String key, long defaultV) {
        return getLongValue(context, DEFAULT_WF_SDK_KEY, key, defaultV);
    }

    public static long getLongValuePrivate(Context context, String sharedPName, String key, long defaultV) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPName, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, defaultV);
    }

    /**
     * Same delegation as getIntValue, to the multi-process string reader; defaultV is returned
     * only when the key is absent.
     */
    public static String getStringValue(Context context, String key, String defaultV) {
        return getStringValue(context, DEFAULT_WF_SDK_KEY, key, defaultV);
    }

    public static String getStringValuePrivate(Context context, String sharedPName, String key, String defaultV) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultV);
    }

    /**
     * commit() writes to disk on the calling thread before returning and reports false when the
     * write fails.
     */
    public static boolean setBooleanValue(Context context, String sharedPName, String key, boolean value) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(sharedPName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean setBooleanValuePrivate(Context context, String sharedPName, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * Writes to DEFAULT_WF_SDK_KEY through the multi-process setIntValue overload further down.
     */
    public static boolean setIntValue(Context context, String key, int value) {
        return setIntValue(context, DEFAULT_WF_SDK_KEY, key, value);
    }

    public static boolean setIntValuePrivate(Context context, String sharedPName, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * Writes to DEFAULT_WF_SDK_KEY through the multi-process setLongValue overload.
     */
    public static boolean setLongValue(Context context, String key, long value) {
        return setLongValue(context, DEFAULT_WF_SDK_KEY, key, value);
    }

    public static boolean setLongValuePrivate(Context context, String sharedPName, String key, long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * Writes to DEFAULT_WF_SDK_KEY through the multi-process setStringValue overload; this is the
     * path isNatureDayFirstTime uses.
     */
    public static boolean setStringValue(Context context, String key, String value) {
        return setStringValue(context, DEFAULT_WF_SDK_KEY, key, value);
    }

    public static boolean setStringValuePrivate(Context context, String sharedPName, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * Target of the short getIntValue overload; the long and string readers below follow the same
     * pattern.
     */
    public static int getIntValue(Context context, String sharedPName, String key, int defaultV) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPName
                , Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getInt(key, defaultV);
    }

    public static long getLongValue(Context context, String sharedPName, String key, long defaultV) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPName
                , Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getLong(key, defaultV);
    }

    public static String getStringValue(Context context, String sharedPName, String key, String defaultV) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPName
                , Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getString(key, defaultV);
    }

    /**
     * Multi-process counterpart of setIntValuePrivate and the end point of the short setIntValue
     * overload; each commit opens a new Editor, so nothing is batched across calls.
     */
    public static boolean setIntValue(Context context, String sharedPName, String key, int value) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(sharedPName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean setLongValue(Context context, String sharedPName, String key, long value) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(sharedPName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static boolean setStringValue(Context context, String sharedPName, String key, String value) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(sharedPName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

}
