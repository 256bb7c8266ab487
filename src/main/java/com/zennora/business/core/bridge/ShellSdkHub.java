/*
 * Holds the shell-side services the core SDK uses: the image loader, HTTP proxy, data reporter,
 * taichi API and ad-manager factories. The constructor pulls these once from the
 * IShellFunctionFactory registered with ShellSdkBridge. Privacy config, remote config and custom
 * info are read lazily from TCoreApp's ad config on first request and then kept. The singleton is
 * built on the first getInstance call, so the shell must register its factory before that call, or
 * the eagerly fetched services stay null for the life of the process.
 */
package com.zennora.business.core.bridge;

import android.util.Log;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.potocol.api.shell.ISdkManager;
import com.zennora.business.potocol.api.shell.ISdkManagerFactory;
import com.zennora.business.potocol.api.shell.IShellFunctionFactory;
import com.zennora.business.potocol.api.shell.config.IRemoteConfig;
import com.zennora.business.potocol.api.shell.custom.ICustomInfo;
import com.zennora.business.potocol.api.shell.image.IImagerLoader;
import com.zennora.business.potocol.api.shell.net.IHttpProxy;
import com.zennora.business.potocol.api.shell.privacy.IPrivacyConfig;
import com.zennora.business.potocol.api.shell.reporter.IDataReporter;
import com.zennora.business.potocol.api.shell.taichi.ITaichiApi;
import com.zennora.business.potocol.bridge.ShellSdkBridge;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

/**
 * Sdk功能获取处理
 */
public class ShellSdkHub {
    public static final String TAG = "d";

    /**
     * Volatile double-checked singleton; the first getInstance call runs the constructor, and the
     * services it fetches are never refreshed.
     */
    public static volatile ShellSdkHub INSTANCE;

    public IShellFunctionFactory shellFunctionFactory;

    public IPrivacyConfig privacyConfig;
    public IRemoteConfig remoteConfig;
    public ISdkManagerFactory sdkManagerFactory;
    public IImagerLoader imagerLoader;
    public IHttpProxy httpProxy;
    public IDataReporter dataReporter;
    public ITaichiApi taichiApi;
    public ICustomInfo customInfo;

    public static ShellSdkHub getInstance() {
        if (INSTANCE == null) {
            synchronized (ShellSdkHub.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ShellSdkHub();
                }
            }
        }
        return INSTANCE;
    }

    public ShellSdkHub() {
        shellFunctionFactory = ShellSdkBridge.getBridge(IShellFunctionFactory.class.getName(), IShellFunctionFactory.class);
        // Without the factory every eagerly fetched field stays null; the getters then return
        // null, and createSdkManager and createTextSdkManager throw NullPointerException.
        if (shellFunctionFactory == null) {
            Log.e(TAG, "Supporter is null，检查是否正确初始化");
            return;
        }
        sdkManagerFactory = shellFunctionFactory.obtainAdManagerFactory();
        imagerLoader = shellFunctionFactory.obtainImagerLoader();
        httpProxy = shellFunctionFactory.obtainHttpProxy();
        dataReporter = shellFunctionFactory.obtainDataReporter();
        taichiApi = shellFunctionFactory.obtainTaichiApi();
    }

    /**
     * The value is kept only once a non-null one is obtained, so while sAdConfig is null, or
     * getCustomInfo returns null, each call tries again.
     */
    public ICustomInfo getCustomInfo2() {
        if (customInfo == null && TCoreApp.sAdConfig != null) {
            customInfo = TCoreApp.getAdConfig().getCustomInfo();
        }
        return customInfo;
    }

    public IDataReporter getDataReporter() {
        return dataReporter;
    }

    public IHttpProxy getHttpProxy() {
        return httpProxy;
    }


    public IImagerLoader getImagerLoader() {
        return imagerLoader;
    }


    public IPrivacyConfig getPrivacyConfig() {
        if (privacyConfig == null && TCoreApp.sAdConfig != null) {
            privacyConfig = TCoreApp.sAdConfig.getPrivacyConfig();
        }
        return privacyConfig;
    }


    public IRemoteConfig getRemoteConfig() {
        if (remoteConfig == null && TCoreApp.sAdConfig != null) {
            remoteConfig = TCoreApp.sAdConfig.getRemoteConfig();
        }
        return remoteConfig;
    }

    public ITaichiApi getTaichiApi() {
        return taichiApi;
    }

    /**
     * sdkType is passed straight to the shell factory, which decides what each value means.
     */
    public ISdkManager createSdkManager(int sdkType) {
        AdLogUtils.log(TAG, "mSdkManagerFactory createSdkManager:" + sdkManagerFactory);
        return sdkManagerFactory.createManager(sdkType);
    }

    /**
     * Each call asks the shell for a factory chosen by isText and creates manager type 0 from it;
     * nothing is cached.
     */
    public ISdkManager createTextSdkManager(boolean isText) {
        return shellFunctionFactory.obtainTextAdManagerFactory(isText).createManager(0);
    }
}
