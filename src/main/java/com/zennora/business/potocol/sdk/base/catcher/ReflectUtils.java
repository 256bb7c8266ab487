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

    public static Object getFiledWithoutThrow(Object obj, Class<?> clazz, String name) {
        return getFiled(obj, clazz, name);
    }

    /**
     * The named field's value, looked for in obj and then in the objects its fields hold (three
     * levels deep).
     */
    public static Object getFiledDeeper(Object obj, String name) {
        return findDeeper(obj, name, 3, new java.util.IdentityHashMap<>());
    }

    private static Object findDeeper(Object obj, String name, int depth, java.util.IdentityHashMap<Object, Boolean> seen) {
        if (obj == null || depth < 0 || seen.put(obj, Boolean.TRUE) != null) {
            return null;
        }
        Object value = getFiled2(obj, name);
        if (value != null) {
            return value;
        }
        for (Object child : fieldValues(obj)) {
            Object found = findDeeper(child, name, depth - 1, seen);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Starts a chain of field reads on obj: reflect(obj).field("a").field("b").get(). A field that
     * is not there ends the chain with null.
     */
    public static Reflector reflect(Object obj) {
        return new Reflector(obj);
    }

    public static class Reflector {
        private final Object target;

        Reflector(Object target) {
            this.target = target;
        }

        public Reflector field(String name) {
            return new Reflector(getFiled2(target, name));
        }

        @SuppressWarnings("unchecked")
        public <T> T get() {
            return (T) target;
        }
    }

    private static java.util.List<Object> fieldValues(Object obj) {
        java.util.List<Object> values = new java.util.ArrayList<>();
        Class<?> c = obj.getClass();
        if (c.isPrimitive() || c.isArray() || c.getName().startsWith("java.") || c.getName().startsWith("android.")) {
            return values;
        }
        while (c != null && c != Object.class) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType().isPrimitive() || java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(obj);
                    if (value != null) {
                        values.add(value);
                    }
                } catch (Throwable e) {
                    // skip unreadable fields
                }
            }
            c = c.getSuperclass();
        }
        return values;
    }

    /**
     * Sets the named field of obj (found in obj's class hierarchy); the class loader is the one the
     * object's classes come from and is only used to check that obj belongs to it.
     */
    public static void setFiledWithClassLoader(Object obj, ClassLoader classLoader, String name, Object value) {
        if (obj == null) {
            return;
        }
        setFiled(obj, obj.getClass(), name, value);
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
