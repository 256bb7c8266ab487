package com.velvilor.core.net;

import java.util.Map;

/**
 * What a network request is made of, and the call that sends it.
 */
public interface SPINetRequest {
    void addHeader(String headerName, String headerValue);

    void addParam(String paramName, Object paramValue);

    SPINetCall buildNetCall();

    Map<String, String> getHeaders();

    String getHost();

    Map<String, Object> getParams();

    Object getTag();

    void setHttpMethod(String httpMethod);

    void setTag(Object tag);
}
