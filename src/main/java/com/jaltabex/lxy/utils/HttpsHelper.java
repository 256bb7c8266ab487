package com.jaltabex.lxy.utils;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.sp.SPUtil;

import java.net.URI;
import java.security.GeneralSecurityException;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS for the app's own plain HttpURLConnection requests: one shared socket factory with the
 * system's trust store (certificates are verified as usual), and the list of the app's host
 * names, recorded at startup for the connections that pick between hosts.
 */
public final class HttpsHelper {

    private static final String KEY_HOST_NAMES = "key_https_host_names";

    private static volatile HttpsHelper mInstance;
    private static SSLSocketFactory mSSLSocketFactory;

    private HttpsHelper() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, null);
            mSSLSocketFactory = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            mSSLSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
    }

    public static HttpsHelper getmInstance() {
        if (mInstance == null) {
            synchronized (HttpsHelper.class) {
                if (mInstance == null) {
                    mInstance = new HttpsHelper();
                }
            }
        }
        return mInstance;
    }

    public static SSLSocketFactory getmSSLSocketFactory() {
        getmInstance();
        return mSSLSocketFactory;
    }

    /**
     * Records the host names of the app's servers (api, web, storage, log, dns).
     */
    public static void writeHostName() {
        Set<String> hosts = new LinkedHashSet<>();
        for (String url : Global.getAppManager().getConfig().getUrlConfig().getDnsReplaceList()) {
            try {
                String host = new URI(url).getHost();
                if (host != null) {
                    hosts.add(host);
                }
            } catch (Exception ignored) {
            }
        }
        SPUtil.INSTANCE.saveValue(SPUtil.SCENE.APP_COMMON, KEY_HOST_NAMES, String.join(",", hosts));
    }

    /** The host names recorded by writeHostName. */
    public static Set<String> getHostNames() {
        Set<String> hosts = new LinkedHashSet<>();
        String text = SPUtil.INSTANCE.getString(SPUtil.SCENE.APP_COMMON, KEY_HOST_NAMES, "");
        if (text != null && !text.isEmpty()) {
            for (String h : text.split(",")) {
                if (!h.isEmpty()) {
                    hosts.add(h);
                }
            }
        }
        return hosts;
    }
}
