/*
 * Static entry point that forwards each ad request to one shared IProxyAdLoadManager. Every load,
 * fetch, peek and preload call first passes through isAllowLoadAd. If the scene is switched off in
 * AdConfigStatic, that check reports a failure to the listener and the call stops there. Only
 * after the check does checkManager obtain and cache the loader, and it throws when none is
 * available. The preload-notify helpers bypass the loader and look up IPreloadNotifyManager
 * through CoreSdkBridge on each call.
 */
package com.zennora.business.shell.sdk;

import android.util.Log;

import com.zennora.business.potocol.api.IWifiAdFilter;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.core.IPreloadNotifyManager;
import com.zennora.business.potocol.api.core.IProxyAdLoadManager;
import com.zennora.business.potocol.bridge.CoreSdkBridge;
import com.zennora.business.potocol.sdk.IAdParams;
import com.zennora.business.potocol.sdk.base.ILoadListener;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.draw.IDrawParams;
import com.zennora.business.potocol.sdk.draw.WfDrawLoadListener;
import com.zennora.business.potocol.sdk.interstitial.IInterstitialParams;
import com.zennora.business.potocol.sdk.interstitial.WfInterstitialLoadListener;
import com.zennora.business.potocol.sdk.multi.IMultiParams;
import com.zennora.business.potocol.sdk.multi.WfMultiLoadListener;
import com.zennora.business.potocol.sdk.natives.WfNativeLoadListener;
import com.zennora.business.potocol.sdk.natives.express.WfNativeExpressLoadListener;
import com.zennora.business.potocol.sdk.reward.IRewardParams;
import com.zennora.business.potocol.sdk.reward.WfRewardLoadListener;
import com.zennora.business.potocol.sdk.splash.WfSplashLoadListener;
import com.zennora.business.shell.init.CoreFunctionSupporter;
import com.zennora.business.shell.sdk.natives.NativeParams;
import com.zennora.business.shell.sdk.splash.SplashParams;
import com.zennora.business.shell.sdk.splash.WifiSplashAdListener;

import java.util.List;

public class WifiProAdManager {
    public static final String TAG = "WifiProAdManager";

    /**
     * Cached loader, filled lazily by checkManager on the first request that needs it and then
     * reused by all later calls.
     */
    public static IProxyAdLoadManager mAdLoader;

    public static void fetchAndShowSplash(SplashParams splashParams, WifiSplashAdListener adListener) {
        // The scene check runs before checkManager, so a closed scene still fails through the
        // listener even when no loader can be obtained.
        if (!isAllowLoadAd(splashParams, adListener)) {
            return;
        }

        checkManager();
        if (mAdLoader != null) {
            mAdLoader.fetchAndShowSplash(splashParams, adListener);
        }
    }

    public static void fetchSplashOnly(SplashParams splashParams, WfSplashLoadListener adListener) {
        if (!isAllowLoadAd(splashParams, adListener)) {
            return;
        }

        checkManager();
        if (mAdLoader != null) {
            mAdLoader.fetchSplashOnly(splashParams, adListener);
        }
    }

    /**
     * Returns null both when the scene is closed and when the loader yields null; with no
     * listener, the caller cannot tell these cases apart.
     */
    public static List<IWifiNative> peekNative(NativeParams nativeParams, IWifiAdFilter filter) {
        if (!isAllowLoadAd(nativeParams, null)) {
            return null;
        }

        checkManager();
        List<IWifiNative> ads = null;
        if (mAdLoader != null) {
            ads = mAdLoader.peekNative(nativeParams, filter);
        }
        return ads;
    }

    /**
     * Skips the closed-scene check and only requires that a loader can be obtained.
     */
    public static void hasCache(String adSceneId) {
        checkManager();
        if (mAdLoader != null) {
            mAdLoader.hasCache(adSceneId);
        }
    }

    public static void loadDraw(IDrawParams adParams, WfDrawLoadListener adListener) {
        if (!isAllowLoadAd(adParams, adListener)) {
            return;
        }

        checkManager();
        if (mAdLoader != null) {
            mAdLoader.loadDraw(adParams, adListener);
        }
    }

    public static void loadInterstitial(IInterstitialParams adParams, WfInterstitialLoadListener adListener) {
        if (!isAllowLoadAd(adParams, adListener)) {
            return;
        }

        checkManager();
        if (mAdLoader != null) {
            mAdLoader.loadInterstitial(adParams, adListener);
        }
    }

    public static void loadMulti(IMultiParams adParams, WfMultiLoadListener adListener) {
        if (!isAllowLoadAd(adParams, adListener)) {
            return;
        }

        checkManager();
        if (mAdLoader != null) {
            mAdLoader.loadMulti(adParams, adListener);
        }
    }

    public static void loadNative(NativeParams adParams, WfNativeLoadListener adListener) {
        if (!isAllowLoadAd(adParams, adListener)) {
            return;
        }

        checkManager();
        if (mAdLoader != null) {
            mAdLoader.loadNative(adParams, adListener);
        }
    }

    public static void loadNativeExpress(NativeParams adParams, WfNativeExpressLoadListener adListener) {
        if (!isAllowLoadAd(adParams, adListener)) {
            return;
        }

        checkManager();
        if (mAdLoader != null) {
            mAdLoader.loadNativeExpress(adParams, adListener);
        }
    }

    public static void loadReward(IRewardParams adParams, WfRewardLoadListener adListener) {
        if (!isAllowLoadAd(adParams, adListener)) {
            return;
        }

        checkManager();
        if (mAdLoader != null) {
            mAdLoader.loadReward(adParams, adListener);
        }
    }

    /**
     * Same flow as the filtered overload, but calls the loader's single-argument peekNative.
     */
    public static List<IWifiNative> peekNative(NativeParams adParams) {
        if (!isAllowLoadAd(adParams, null)) {
            return null;
        }

        checkManager();
        List<IWifiNative> ret = null;
        if (mAdLoader != null) {
            ret = mAdLoader.peekNative(adParams);
        }
        return ret;
    }

    public static void preloadNative(NativeParams adParams) {
        if (!isAllowLoadAd(adParams, null)) {
            return;
        }

        checkManager();
        if (mAdLoader != null) {
            mAdLoader.preloadNative(adParams);
        }
    }

    public static void preloadNativeExpress(NativeParams nativeParams) {
        if (!isAllowLoadAd(nativeParams, null)) {
            return;
        }

        checkManager();
        if (mAdLoader != null) {
            mAdLoader.preloadNativeExpress(nativeParams);
        }
    }

    /**
     * Calls the loader's preLoadNative, which is a separate loader method from preloadNative
     * above; both go through the same scene check.
     */
    public static void preLoadNative(NativeParams nativeParams) {
        if (!isAllowLoadAd(nativeParams, null)) {
            return;
        }

        checkManager();
        if (mAdLoader != null) {
            mAdLoader.preLoadNative(nativeParams);
        }

    }

    public static void notifyPreloadAd(String sceneId) {
        // Looked up by interface name on every call. If the bridge has no implementation, the
        // notification is silently dropped, and unlike the load paths no exception is thrown.
        IPreloadNotifyManager iPreloadNotifyManager = CoreSdkBridge.getBridge("com.zennora.business.potocol.api.core.IPreloadNotifyManager", IPreloadNotifyManager.class);
        if (iPreloadNotifyManager != null) {
            iPreloadNotifyManager.notifyPreload(sceneId);
        }
    }

    public static void addPreloadExpressType(String sceneId, int type) {
        IPreloadNotifyManager iPreloadNotifyManager = CoreSdkBridge.getBridge("com.zennora.business.potocol.api.core.IPreloadNotifyManager", IPreloadNotifyManager.class);
        if (iPreloadNotifyManager != null) {
            iPreloadNotifyManager.addPreloadExpressType(sceneId, type);
        }
    }

    /**
     * Asks CoreFunctionSupporter for the loader only while the cache is empty; once set, the cache
     * is never refreshed. If the loader is still null afterwards, it logs an error and throws a
     * RuntimeException whose message asks the caller to check that the SDK was initialized.
     */
    public static void checkManager() {
        if (mAdLoader == null) {
            mAdLoader = CoreFunctionSupporter.get().obtainAdLoader();
        }

        if (mAdLoader == null) {
            Log.e(TAG, "请检查SDK是否正确初始化");
            throw new RuntimeException("请检查SDK是否正确初始化");
        }
    }

    /**
     * Null params count as allowed. For a scene that AdConfigStatic marks closed, the listener (if
     * any) gets onLoadFailed with code -1 and message config closed, the event is logged, and the
     * method returns false. With a null listener, the failure is only logged.
     */
    public static boolean isAllowLoadAd(IAdParams adParams, ILoadListener adListener) {
        if (adParams != null) {
            boolean adClosed = AdConfigStatic.isSceneClosed(adParams.getAdSenseId());
            if (adClosed) {
                if (adListener != null) {
                    adListener.onLoadFailed("-1", "config closed");
                }
                AdLogUtils.log(TAG, "config closed");
                return false;
            }
        }
        return true;
    }
}
