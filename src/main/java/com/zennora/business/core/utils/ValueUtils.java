package com.zennora.business.core.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Null-safe conversions to text and the short count formats of the templates ("1.2" for 12000
 * with unit 10000).
 */
public class ValueUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * The value's text, "" for null.
     */
    public static String toSafeString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static String nonNull(Object value) {
        return toSafeString(value);
    }

    public static String valueOf(Object value) {
        return toSafeString(value);
    }

    public static String toStringValue(Object value) {
        return toSafeString(value);
    }

    /**
     * value / unit with one decimal, the trailing ".0" dropped: 12000 / 10000 gives "1.2".
     */
    public static String divide(int value, int unit) {
        if (unit == 0) {
            return String.valueOf(value);
        }
        String text = String.format(Locale.US, "%.1f", value / (double) unit);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text;
    }

    public static String formatQuotient(int value, int unit) {
        return divide(value, unit);
    }

    /**
     * The divided form from unit up, the plain number below it.
     */
    public static String formatCount(int count, int unit) {
        return count >= unit ? divide(count, unit) : String.valueOf(count);
    }

    /**
     * A version for display with a leading "V": "2.1" and "v2.1" both give "V2.1".
     */
    public static String formatVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return "";
        }
        if (version.startsWith("V") || version.startsWith("v")) {
            version = version.substring(1);
        }
        return "V" + version;
    }
}
