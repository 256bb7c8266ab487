package com.velvilor.core.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class SPCollectionUtil {

    /**
     * "k1=v1&k2=v2" with URL-encoded (UTF-8) values, null values skipped.
     */
    public static String joinRequestParams(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return sb.toString();
        }
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value;
            try {
                value = URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                value = String.valueOf(e.getValue());
            }
            sb.append(e.getKey()).append('=').append(value);
        }
        return sb.toString();
    }

    /**
     * Entries sorted by key and joined as key + kvSeparator + value, separated by separator.
     */
    public static String joinSortedKeyValue(Map<String, ?> map, String kvSeparator, String separator) {
        StringBuilder sb = new StringBuilder();
        if (map == null) {
            return sb.toString();
        }
        for (Map.Entry<String, ?> e : new TreeMap<String, Object>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(e.getKey()).append(kvSeparator).append(e.getValue());
        }
        return sb.toString();
    }
}
