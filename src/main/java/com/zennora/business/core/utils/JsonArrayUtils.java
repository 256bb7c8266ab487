/*
 * Converts a JSONArray into a list of String or Integer values.
 */
package com.zennora.business.core.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class JsonArrayUtils {

    /**
     * Returns null, not an empty list, for a null or empty array. Empty strings are skipped. For
     * Integer, optInt keeps non-numeric entries as 0. Any other class gives an empty list. An
     * exception stops the loop and returns the items gathered so far.
     */
    public static <T> List<T> toList(JSONArray jsonArr, Class<T> clazz) {
        List<T> list = null;
        if (jsonArr != null && jsonArr.length() > 0) {
            list = new ArrayList<T>();
            try {
                for (int i = 0; i < jsonArr.length(); i++) {
                    T data = null;
                    if (clazz == String.class) {
                        data = (T) jsonArr.optString(i);
                        if (TextUtils.isEmpty((String) data)) {
                            data = null;
                        }
                    } else if (clazz == Integer.class) {
                        data = (T) (Integer) jsonArr.optInt(i);
                    }
                    if (data != null) {
                        list.add(data);
                    }
                }
            } catch (Throwable e) {
            }
        }
        return list;
    }
}
