package com.velvilor.core.net;

/**
 * A parsed response that says itself whether the business request succeeded.
 */
public interface SPINetResponse {
    String getErrorCode();

    String getErrorMessage();

    boolean isSuccessful();
}
