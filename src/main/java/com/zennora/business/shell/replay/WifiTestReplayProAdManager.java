/*
 * Static front door for replay ad calls, forwarding each one to a shared IProxyAdLoadManager. Each
 * public method first calls checkManager, which fetches the loader from
 * CoreTestReplayFunctionSupporter while it is still null. The call is forwarded only when a loader
 * exists. Otherwise it is dropped after an error log, and any listener passed in is never handed
 * on.
 */
package com.zennora.business.shell.replay;

import android.util.Log;

import com.zennora.business.potocol.api.core.IProxyAdLoadManager;
import com.zennora.business.potocol.sdk.draw.IDrawParams;
import com.zennora.business.potocol.sdk.draw.WfDrawLoadListener;
import com.zennora.business.potocol.sdk.interstitial.IInterstitialParams;
import com.zennora.business.potocol.sdk.interstitial.WfInterstitialLoadListener;
import com.zennora.business.potocol.sdk.multi.IMultiParams;
import com.zennora.business.potocol.sdk.multi.WfMultiLoadListener;
import com.zennora.business.potocol.sdk.natives.express.WfNativeExpressLoadListener;
import com.zennora.business.potocol.sdk.reward.IRewardParams;
import com.zennora.business.potocol.sdk.reward.WfRewardLoadListener;
import com.zennora.business.shell.sdk.natives.NativeParams;
import com.zennora.business.shell.sdk.splash.SplashParams;
import com.zennora.business.shell.sdk.splash.WifiSplashAdListener;

/**
 * 此类仅在确保SDK初始化后，拿到mAdLoader后，调用对外提供的各种广告方法
 *
 */
public class WifiTestReplayProAdManager {

    public static final String TAG = WifiTestReplayProAdManager.class.getSimpleName();

    /**
     * Shared by all methods; once set to a non-null value it is never fetched again.
     */
    public static IProxyAdLoadManager mAdLoader = null;

    /**
     * Retries the fetch on every call while the loader is null, so calls made before the SDK is
     * ready can succeed later.
     */
    public static void checkManager() {
        if (mAdLoader == null) {
            mAdLoader = CoreTestReplayFunctionSupporter.get().obtainAdLoader();
        }
        if (mAdLoader == null) {
            Log.e(TAG, "请检查SDK是否正确初始化");
        }
    }

    /**
     * 请求并且显示开屏广告
     *
     * @param adSense
     * @param listener
     */
    public static void fetchAndShowSplash(SplashParams adSense, WifiSplashAdListener listener) {
        // Skipped without error when no loader is available, like every method below.
        checkManager();
        if (mAdLoader != null) {
            mAdLoader.fetchAndShowSplash(adSense, listener);
        }
    }

    /**
     * draw 广告加载
     *
     * @param params
     * @param listener
     */
    public static void loadDraw(IDrawParams params, WfDrawLoadListener listener) {
        // Forwards params and listener together; with no loader the listener receives nothing.
        checkManager();
        if (mAdLoader != null) {
            mAdLoader.loadDraw(params, listener);
        }
    }

    /**
     * 插屏 广告加载
     *
     * @param params
     * @param listener
     */
    public static void loadInterstitial(IInterstitialParams params, WfInterstitialLoadListener listener) {
        checkManager();
        if (mAdLoader != null) {
            mAdLoader.loadInterstitial(params, listener);
        }
    }

    /**
     * 信息流 广告加载
     *
     * @param adSense
     * @param listener
     */
    public static void loadNativeExpress(NativeParams adSense, WfNativeExpressLoadListener listener) {
        checkManager();
        if (mAdLoader != null) {
            mAdLoader.loadNativeExpress(adSense, listener);
        }
    }

    /**
     * 激励视频 广告加载
     *
     * @param params
     * @param listener
     */
    public static void loadReward(IRewardParams params, WfRewardLoadListener listener) {
        checkManager();
        if (mAdLoader != null) {
            mAdLoader.loadReward(params, listener);
        }
    }

    /**
     * 判断是否有缓存的广告
     *
     * @param sid
     */
    public static void hasCache(String sid) {
        // Only triggers the loader's hasCache for sid; this method returns nothing to its caller.
        checkManager();
        if (mAdLoader != null) {
            mAdLoader.hasCache(sid);
        }
    }

    /**
     * 信息流 预加载
     *
     * @param adSense
     */
    public static void preloadNativeExpress(NativeParams adSense) {
        // Preloads have no listener, so the caller gets no signal of success or failure.
        checkManager();
        if (mAdLoader != null) {
            mAdLoader.preloadNativeExpress(adSense);
        }
    }

    /**
     * 信息流 预加载
     *
     * @param adSense
     */
    public static void preloadNative(NativeParams adSense) {
        checkManager();
        if (mAdLoader != null) {
            mAdLoader.preloadNative(adSense);
        }
    }

    /**
     * 支持传多种
     */
    public static void loadMulti(IMultiParams adSense, WfMultiLoadListener listener) {
        // Forwards a multi-format request with its listener to the same loader.
        checkManager();
        if (mAdLoader != null) {
            mAdLoader.loadMulti(adSense, listener);
        }
    }


}
