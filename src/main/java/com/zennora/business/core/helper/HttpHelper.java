/*
 * Routes GET, form POST and two byte-body POST variants, plus header setup, to the HTTP proxy
 * supplied by ShellSdkHub. When no proxy is registered, each call does nothing, so the listener is
 * never called and the caller gets neither success nor failure. The three POST variants pass the
 * proxy through prepareProxy first; GET does not.
 */
package com.zennora.business.core.helper;

import com.zennora.business.core.bridge.ShellSdkHub;
import com.zennora.business.potocol.api.shell.net.IHttpProxy;
import com.zennora.business.potocol.api.shell.net.ResponseListener;

import java.util.LinkedHashMap;

public class HttpHelper {

    public static void get(String url, ResponseListener listener) {
        IHttpProxy proxy = ShellSdkHub.getInstance().getHttpProxy();
        if(proxy!=null) {
            proxy.get(url, listener);
        }
    }

    /**
     * params is forwarded as given and may be null, as in the filter-words update request.
     */
    public static void post(String url, LinkedHashMap<String, String> params, ResponseListener listener) {
        IHttpProxy proxy = ShellSdkHub.getInstance().getHttpProxy();
        if(proxy!=null) {
            prepareProxy(proxy);
            proxy.post(url, params, listener);
        }
    }

    public static void postPb(String url, byte[] params, ResponseListener listener) {
        IHttpProxy proxy = ShellSdkHub.getInstance().getHttpProxy();
        if(proxy!=null) {
            prepareProxy(proxy);
            proxy.postPb(url, params, listener);
        }
    }

    public static void postPbForJson(String url, byte[] params, ResponseListener listener) {
        IHttpProxy proxy = ShellSdkHub.getInstance().getHttpProxy();
        if(proxy!=null) {
            prepareProxy(proxy);
            proxy.postPbForJson(url, params, listener);
        }
    }

    /**
     * Applies to whichever proxy the hub returns at this moment; addHeaderTo does the same for a
     * proxy the caller already holds.
     */
    public static void addHeader(String key, String value) {
        IHttpProxy proxy = ShellSdkHub.getInstance().getHttpProxy();
        if(proxy!=null) {
            proxy.addHeader(key, value);
        }
    }

    public static void addHeaderTo(IHttpProxy proxy, String key, String value) {
        if(proxy!=null) {
            proxy.addHeader(key, value);
        }
    }

    /**
     * Runs before every POST-type request. Its body is empty, so it has no effect on the proxy.
     */
    public static void prepareProxy(IHttpProxy proxy) {
    }
}
