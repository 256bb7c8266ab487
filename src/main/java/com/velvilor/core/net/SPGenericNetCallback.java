package com.velvilor.core.net;

import androidx.annotation.NonNull;

import com.velvilor.core.appertizers.SPError;
import com.velvilor.core.net.common.SPIRespCallback;
import com.velvilor.core.util.SPJsonUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback whose response is the JSON body parsed into T, the type argument the subclass gives.
 * onBefore and onAfter do nothing, and onFail leaves the error to the default handling.
 */
public abstract class SPGenericNetCallback<T> implements SPINetCallback<T>, SPIRespCallback<T> {

    @Override
    public void onBefore(Object tag) {
    }

    @Override
    public boolean onFail(@NonNull SPError error, Object tag) {
        return false;
    }

    @Override
    public void onAfter(Object tag) {
    }

    @Override
    public T parseRawResponse(String raw) {
        Type type = responseType(getClass());
        if (type == null) {
            return null;
        }
        return SPJsonUtil.fromJson(raw, type);
    }

    /**
     * The type argument given to the generic callback class in the subclass chain of clazz.
     */
    static Type responseType(Class<?> clazz) {
        Class<?> c = clazz;
        while (c != null && c != Object.class) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) sup).getActualTypeArguments();
                if (args.length == 1) {
                    return args[0];
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }
}
