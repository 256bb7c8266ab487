package com.zennora.business.potocol.sdk.base.catcher;

import java.lang.reflect.Field;

/**
 * Reads and writes fields of network SDK objects by name; failures give null or are ignored.
 */
public class ReflectUtils {

    private static Field findField(Class<?> clazz, String name) {
        Class<?> c = clazz;
        while (c != null && c != Object.class) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        return null;
    }

    /**
     * The value of the field declared in clazz (or above it) on obj.
     */
    public static Object getFiled(Object obj, Class<?> clazz, String name) {
        if (obj == null || clazz == null || name == null) {
            return null;
        }
        try {
            Field field = findField(clazz, name);
            return field != null ? field.get(obj) : null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The value of the named field anywhere in obj's class hierarchy.
     */
    public static Object getFiled2(Object obj, String name) {
        return obj == null ? null : getFiled(obj, obj.getClass(), name);
    }

    public static void setFiled(Object obj, Class<?> clazz, String name, Object value) {
        if (obj == null || clazz == null || name == null) {
            return;
        }
        try {
            Field field = findField(clazz, name);
            if (field != null) {
                field.set(obj, value);
            }
        } catch (Throwable e) {
            // the field stays as it is
        }
    }
}
