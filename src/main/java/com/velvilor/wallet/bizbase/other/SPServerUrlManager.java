package com.velvilor.wallet.bizbase.other;

import java.util.HashMap;
import java.util.Map;

/**
 * Web page addresses the wallet links to, by name. The server's config can replace them through
 * putServerUrls; a name nobody registered gives null.
 */
public class SPServerUrlManager {
    private static volatile SPServerUrlManager sInstance;
    private final Map<String, String> mUrls = new HashMap<>();

    private SPServerUrlManager() {
        mUrls.put("OnlineContact", "https://help.wallet.example/online-contact.html");
    }

    public static SPServerUrlManager getInstance() {
        if (sInstance == null) {
            synchronized (SPServerUrlManager.class) {
                if (sInstance == null) {
                    sInstance = new SPServerUrlManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized String getServerUrl(String name) {
        return mUrls.get(name);
    }

    public synchronized void putServerUrls(Map<String, String> urls) {
        if (urls != null) {
            mUrls.putAll(urls);
        }
    }
}
