package com.velvilor.wallet.bizbase.helper;

import androidx.annotation.NonNull;

import com.velvilor.core.appertizers.SPError;
import com.velvilor.core.net.SPGenericNetCallback;
import com.velvilor.core.net.SPINetRequest;
import com.velvilor.core.util.SPJsonUtil;
import com.velvilor.wallet.api.SPWalletInterface;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Sends a wallet request and reports it to a query callback. The response class is the type
 * argument the callback's class gives to SPIQueryServiceCallback.
 */
public class SPQueryServiceHelper {

    public static <T> void queryServiceAsync(SPINetRequest request,
                                             final SPWalletInterface.SPIQueryServiceCallback<T> callback) {
        final Type respType = callback == null ? null : callbackResponseType(callback.getClass());
        request.buildNetCall().sendAsync(new SPGenericNetCallback<T>() {
            @Override
            public void onBefore(Object tag) {
                if (callback != null) {
                    callback.onQueryStart();
                }
            }

            @Override
            public boolean onFail(@NonNull SPError error, Object tag) {
                if (callback != null) {
                    callback.onQueryFail(error);
                }
                // The caller's callback has taken the error.
                return true;
            }

            @Override
            public void onSuccess(@NonNull T response, Object tag) {
                if (callback != null) {
                    callback.onQuerySuccess(response);
                }
            }

            @Override
            public T parseRawResponse(String raw) {
                if (respType == null) {
                    return null;
                }
                return SPJsonUtil.fromJson(raw, respType);
            }
        });
    }

    /**
     * The type argument of SPIQueryServiceCallback in clazz's interfaces, walking up its
     * superclasses; null when it is not declared (a raw or generic-variable callback).
     */
    private static Type callbackResponseType(Class<?> clazz) {
        Class<?> c = clazz;
        while (c != null && c != Object.class) {
            for (Type itf : c.getGenericInterfaces()) {
                if (itf instanceof ParameterizedType
                        && ((ParameterizedType) itf).getRawType() == SPWalletInterface.SPIQueryServiceCallback.class) {
                    Type arg = ((ParameterizedType) itf).getActualTypeArguments()[0];
                    if (arg instanceof Class || arg instanceof ParameterizedType) {
                        return arg;
                    }
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }
}
