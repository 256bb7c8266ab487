package com.velvilor.core.net;

import com.velvilor.core.net.common.SPIRespCallback;

import java.io.IOException;

/**
 * One network request, sent once.
 */
public interface SPINetCall {
    void cancel();

    <T, E extends SPINetCallback<T> & SPIRespCallback<T>> void sendAsync(E callback);

    /**
     * Sends on the calling thread and parses the body into c; null on a failed response.
     */
    Object sendSync(Class c) throws IOException;
}
