/*
 * Presents a native ad as an interstitial by launching WifiInterstitialActivity and handing this
 * object and its listener to that activity once it is created. showInterstitialAd checks the show
 * interval, the calling activity and the native ad, records the filter state, registers
 * activityCallback with WfActLifeMonitor and starts the activity; the callback then passes the ad
 * over and unregisters itself. Unlike the express proxy, listener calls here are made directly on
 * the calling thread, with no reporting or main-thread posting added.
 */
package com.zennora.business.core.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zennora.business.core.common.monitor.WfActLifeMonitor.ActivityLifeCallback;
import com.zennora.business.core.common.monitor.WfActLifeMonitor;
import com.zennora.business.core.natives.NativeAdProxy;
import com.zennora.business.core.utils.AppLauncher;
import com.zennora.business.potocol.api.IWifiInterstitialExpress;
import com.zennora.business.potocol.api.IWifiMulti;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

/**
 * Shows a native ad as an interstitial inside {@link WifiInterstitialActivity}.
 */
public class NativeInterstitialExpress extends NativeAdProxy implements IWifiInterstitialExpress {

    /**
     * Read by activityCallback when the activity is created, so a listener set after show but
     * before creation is the one handed over.
     */
    public InterstitialInteractionListener interactionListener;

    // Hands this ad and its listener to the interstitial activity once it is created
    public ActivityLifeCallback activityCallback = new ActivityLifeCallback() {
        @Override
        public void onActivityCreated(Activity activity) {
            // Only the first WifiInterstitialActivity created after a show receives this ad,
            // because the callback removes itself; other activities created meanwhile leave it
            // registered.
            if (activity instanceof WifiInterstitialActivity) {
                ((WifiInterstitialActivity) activity).setNativeAd(NativeInterstitialExpress.this);
                ((WifiInterstitialActivity) activity).setInteractionListener(interactionListener);
                WfActLifeMonitor.getInstance().removeLifecycleListener(activityCallback);
            }
        }
    };

    public NativeInterstitialExpress(IWifiNative wifiInterstitialNativeExpressAd) {
        super(wifiInterstitialNativeExpressAd);
    }

    @Override
    public int getSlotType() {
        return 3;
    }

    /**
     * There is no wrapped close; only tryClosePopAd is tried.
     */
    @Override
    public boolean close() {
        return tryClosePopAd();
    }

    /**
     * A native ad needs no rendering, so success is reported at once on the calling thread if a
     * listener is set.
     */
    @Override
    public void render() {
        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }

    /**
     * Only stored; it reaches the activity through activityCallback.
     */
    @Override
    public void setInterstitialInteractionListener(InterstitialInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void setMultiInteractionListener(Context context, final IWifiMulti.WifiMultiInteractionListener listener) {
        // The adapter calls the multi listener directly; render failures carry no code, so 0 is
        // passed.
        setInterstitialInteractionListener(new InterstitialInteractionListener() {
            @Override
            public void onClick(final View view) {
                recordAdLinkClick(); // 广告跳转压栈
                if (listener != null) {
                    listener.onClick(view);
                }
            }

            @Override
            public void onShow() {
                recordAdLinkExposure(); // 广告跳转压栈 被顶的机会
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onCreativeClick(View view) {
                if (listener != null) {
                    listener.onCreativeClick(view);
                }
            }

            @Override
            public void onShowFail(int errorCode, String errMsg) {
                if (listener != null) {
                    listener.onShowFail(errorCode, errMsg);
                }
            }


            @Override
            public void onRenderFail(String msg) {
                if (listener != null) {
                    listener.onRenderFail(0, msg);
                }
            }

            @Override
            public void onRenderSuccess() {
                if (listener != null) {
                    listener.onRenderSuccess();
                }
            }
        });
        // The download listener is attached only on this path, not by
        // setInterstitialInteractionListener.
        if (mWifiAd != null) {
            mWifiAd.setDownloadListener(getDownloadListener());
        }
    }

    /**
     * The ViewGroup is ignored; the ad is always shown in a new activity.
     */
    @Override
    public void show(ViewGroup view, Activity activity) {
        showInterstitialAd(activity);
    }

    @Override
    public Boolean showInterstitialAd(Activity activity) {
        InterstitialShowFilter showFilter = new InterstitialShowFilter(mWifiAd);
        // Checks run in this order and only the first two notify the listener: the interval (617),
        // a null or finishing activity (0), then a missing native ad, which returns false
        // silently.
        if (!showFilter.isShowTimeEnough()) {
            if (AdLogUtils.check()) {
                AdLogUtils.log("InterstitialShowFilter",
                        "showInterstitialAd interval is not enough mInteractionListener= " + interactionListener);
            }
            if (null != interactionListener) {
                interactionListener.onShowFail(617, "interval is not enough");
            }
            return false;
        }
        if (activity == null || activity.isFinishing()) {
            if (interactionListener != null) {
                interactionListener.onShowFail(0, "activity is finish");
            }
            return false;
        }
        IWifiNative nativeProxy = getWifiNative();
        if (nativeProxy == null) {
            AdLogUtils.log("showInterstitialAd 广告已销毁");
            return false;
        }
        // The callback is registered before the activity is started so it is in place before the
        // activity can be created. True means the activity was launched, not that the ad was seen.
        showFilter.recordState();
        WfActLifeMonitor.getInstance().addLifecycleListener(activityCallback);
        AppLauncher.startIntent(activity, new Intent(activity, WifiInterstitialActivity.class));
        return true;
    }

    @Override
    public void destroy() {
        // The callback is removed as well as nulled so a pending launch cannot hand this destroyed
        // ad to the activity.
        super.destroy();
        interactionListener = null;
        WfActLifeMonitor.getInstance().removeLifecycleListener(activityCallback);
        activityCallback = null;
    }
}
