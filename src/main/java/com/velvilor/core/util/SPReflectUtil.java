package com.velvilor.core.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SPReflectUtil {

    /**
     * Names of the fields declared by clazz itself; static fields only when includeStatic.
     */
    public static List<String> getDeclaredFields(Class<?> clazz, boolean includeStatic) {
        List<String> names = new ArrayList<>();
        if (clazz == null) {
            return names;
        }
        for (Field f : clazz.getDeclaredFields()) {
            if (f.isSynthetic() || (!includeStatic && Modifier.isStatic(f.getModifiers()))) {
                continue;
            }
            names.add(f.getName());
        }
        return names;
    }

    /**
     * Field name to value of every non-null field of obj, its class's first and then its
     * superclasses'; static fields only when includeStatic.
     */
    public static Map<String, Object> getAllNonNullValueFieldsMap(Object obj, boolean includeStatic) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (obj == null) {
            return map;
        }
        Class<?> c = obj.getClass();
        while (c != null && c != Object.class) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isSynthetic() || (!includeStatic && Modifier.isStatic(f.getModifiers()))
                        || map.containsKey(f.getName())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object v = f.get(obj);
                    if (v != null) {
                        map.put(f.getName(), v);
                    }
                } catch (Exception ignored) {
                }
            }
            c = c.getSuperclass();
        }
        return map;
    }
}
