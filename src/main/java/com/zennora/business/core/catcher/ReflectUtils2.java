/*
 * Reflection helpers that copy same-named fields from one object to another, and flatten an
 * object's fields into a JSONObject of strings. Both look only at fields declared on the runtime
 * class itself, so inherited fields are ignored.
 */
package com.zennora.business.core.catcher;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

import org.json.JSONObject;

public class ReflectUtils2 {

    /**
     * 泛型复制
     */
    public static <S, D> boolean copyFields(S source, D dest) {
        // Returns false for null input or any reflective failure; true means the loop finished,
        // even if some names had no match in dest.
        if (source == null || dest == null) {
            return false;
        }
        try {
            Field[] fields = source.getClass().getDeclaredFields();
            if (fields == null) {
                return false;
            }
            Class destClz = dest.getClass();
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                field.setAccessible(true);
                Object value = field.get(source);
                try {
                    // Fields are matched by name only. A source field with no match in dest is
                    // logged and skipped, while a same-named field of an incompatible type makes
                    // set throw, which ends the copy with false after the earlier fields were
                    // already written.
                    Field f = destClz.getDeclaredField(field.getName());
                    f.setAccessible(true);
                    f.set(dest, value);
                } catch (NoSuchFieldException e) {
                    AdLogUtils.error("Util", e.getMessage());
                }
            }
        } catch (IllegalAccessException iae) {
            AdLogUtils.error("Util", iae.getMessage());
            return false;
        } catch (Exception e) {
            AdLogUtils.error("Util", e.getMessage());
            return false;
        }
        return true;
    }

    public static <T> JSONObject toJsonObject(T target) {
        if (target == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            Field[] fields = target.getClass().getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                field.setAccessible(true);
                Type type = field.getGenericType();
                // Every value is stored as a string: an int 5 becomes "5" and true becomes "true".
                // Other types, including double and object fields, go through string
                // concatenation, so a null reference becomes the text null.
                if (type == int.class) {
                    jsonObject.put(field.getName(), Integer.toString(field.getInt(target)));
                } else if (type == boolean.class) {
                    jsonObject.put(field.getName(), Boolean.toString(field.getBoolean(target)));
                } else if (type == long.class) {
                    jsonObject.put(field.getName(), Long.toString(field.getLong(target)));
                } else if (type == char.class) {
                    jsonObject.put(field.getName(), Character.toString(field.getChar(target)));
                } else if (type == float.class) {
                    jsonObject.put(field.getName(), Float.toString(field.getFloat(target)));
                } else {
                    jsonObject.put(field.getName(), field.get(target) + "");
                }
            }

            return jsonObject;
        } catch (Exception e) {
            AdLogUtils.error("Util", e.getMessage());
            // Any failure discards the partly filled object and returns null.
            return null;
        }
    }
}
