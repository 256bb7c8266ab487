package com.velvilor.core.net.cache;

import androidx.annotation.NonNull;

import com.velvilor.core.appertizers.SPError;
import com.velvilor.core.util.SPJsonUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of a cache read; the stored JSON is parsed into T, the type argument the subclass
 * gives. onFail is called when there is no cache or it cannot be parsed.
 */
public abstract class SPGenericCacheCallback<T> {

    public abstract void onCache(@NonNull T response, Object extra);

    public void onFail(@NonNull SPError error, Object extra) {
    }

    public T parseRawCache(String raw) {
        Class<?> c = getClass();
        while (c != null && c != Object.class) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) sup).getActualTypeArguments();
                if (args.length == 1) {
                    return SPJsonUtil.fromJson(raw, args[0]);
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }
}
