package com.velvilor.core.net;

import androidx.annotation.NonNull;

import com.velvilor.core.appertizers.SPError;

/**
 * Callback of a network call, on the main thread: onBefore, then onSuccess or onFail, then
 * onAfter. onFail returns true when it handled the error itself.
 */
public interface SPINetCallback<T> {
    void onBefore(Object tag);

    boolean onFail(@NonNull SPError error, Object tag);

    void onSuccess(@NonNull T response, Object tag);

    void onAfter(Object tag);
}
