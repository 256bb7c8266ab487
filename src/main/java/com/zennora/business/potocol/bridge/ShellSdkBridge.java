/*
 * Static registry that maps a name to an object. Code stores an object once with putBridge and
 * later fetches it by name and expected type with getBridge. The map is static, so every caller
 * shares it.
 */
package com.zennora.business.potocol.bridge;

import java.util.LinkedHashMap;

/**
 * shell 使用 core sdk 使用桥
 */
public class ShellSdkBridge {

    public static LinkedHashMap<String, Object> mBridgeCaches = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T getBridge(String bridgeName, Class<T> c) {
        Object res = mBridgeCaches.get(bridgeName);
        // A missing name, a null value or an object of another type all fail this check, so null
        // is returned in each case.
        if (c.isInstance(res)) {
            return (T) res;
        }
        return null;
    }

    /**
     * 实现方法
     *
     * @param bridgeName 实现的接口或者对象名称
     * @param bridge     实现对象
     */
    public static void putBridge(String bridgeName, Object bridge) {
        // The first non-null object stored under a name is kept, and later puts are ignored; a
        // name stored with null can still be replaced.
        if (mBridgeCaches.get(bridgeName) == null) {
            mBridgeCaches.put(bridgeName, bridge);
        }
    }

}
