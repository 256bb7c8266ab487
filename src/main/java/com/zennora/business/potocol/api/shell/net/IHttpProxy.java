package com.zennora.business.potocol.api.shell.net;

import java.util.LinkedHashMap;

/**
 * The host's HTTP client as the SDK uses it; results come back through the listener.
 */
public interface IHttpProxy {
    void addHeader(String key, String value);

    void get(String url, ResponseListener listener);

    void post(String url, LinkedHashMap<String, String> params, ResponseListener listener);

    /**
     * Posts protobuf bytes; the answer comes back as bytes.
     */
    void postPb(String url, byte[] body, ResponseListener listener);

    /**
     * Posts protobuf bytes; the answer comes back as JSON text.
     */
    void postPbForJson(String url, byte[] body, ResponseListener listener);
}
