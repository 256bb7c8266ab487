package com.jaltabex.lxy.webview;

import android.webkit.ServiceWorkerClient;
import android.webkit.ServiceWorkerController;
import android.webkit.ServiceWorkerWebSettings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no WebView provider, so ServiceWorkerController.getInstance(), which Cordova's
 * SystemWebViewClient calls when a page's client is made, throws there. This shadow (switched on
 * per test class with {@code @Config(shadows = ShadowServiceWorkerController.class)}) hands out
 * one controller that keeps the client Cordova sets and the settings it changes.
 */
@Implements(ServiceWorkerController.class)
public class ShadowServiceWorkerController {

    /** The controller that getInstance() hands out; holds the last client set. */
    public static final class Controller extends ServiceWorkerController {
        public ServiceWorkerClient client;
        private final ServiceWorkerWebSettings settings = new ServiceWorkerWebSettings() {
            private int cacheMode;
            private boolean contentAccess = true;
            private boolean fileAccess = true;
            private boolean blockNetwork;

            @Override
            public void setCacheMode(int mode) {
                cacheMode = mode;
            }

            @Override
            public int getCacheMode() {
                return cacheMode;
            }

            @Override
            public void setAllowContentAccess(boolean allow) {
                contentAccess = allow;
            }

            @Override
            public boolean getAllowContentAccess() {
                return contentAccess;
            }

            @Override
            public void setAllowFileAccess(boolean allow) {
                fileAccess = allow;
            }

            @Override
            public boolean getAllowFileAccess() {
                return fileAccess;
            }

            @Override
            public void setBlockNetworkLoads(boolean flag) {
                blockNetwork = flag;
            }

            @Override
            public boolean getBlockNetworkLoads() {
                return blockNetwork;
            }
        };

        @Override
        public ServiceWorkerWebSettings getServiceWorkerWebSettings() {
            return settings;
        }

        @Override
        public void setServiceWorkerClient(ServiceWorkerClient client) {
            this.client = client;
        }
    }

    private static final Controller CONTROLLER = new Controller();

    @Implementation
    protected static ServiceWorkerController getInstance() {
        return CONTROLLER;
    }
}
