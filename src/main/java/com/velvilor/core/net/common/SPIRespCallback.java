package com.velvilor.core.net.common;

/**
 * Turns the raw response body into the response object; null when it cannot.
 */
public interface SPIRespCallback<T> {
    T parseRawResponse(String raw);
}
