/*
 * Wraps a GDT UnifiedInterstitialAD so the host can load, render, show and close it. load builds
 * the SDK ad with a listener that records timing, passes the loaded ad to the loader, and forwards
 * exposure, click and close events to the interaction listener set by the host. Rendering is a
 * handshake: render() and the SDK's render callback can arrive in either order, and whichever
 * comes second calls notifyRenderSuccess or notifyRenderFail. Those report to the interaction
 * listener and to the stored load callback. Load failures are posted through ThreadManager.
 */
package com.zennora.business.component.gdt.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.zennora.business.component.gdt.loader.InterstitialAdLoader;
import com.zennora.business.potocol.api.IWifiInterstitialExpress;
import com.zennora.business.potocol.sdk.base.ad.listener.WfVideoListener;
import com.zennora.business.potocol.sdk.base.ad.model.AdLevel;
import com.zennora.business.potocol.sdk.base.ad.splash.entity.WfInterstitialExpress;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.ThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class GdtInterstitialExpress extends WfInterstitialExpress<UnifiedInterstitialAD, View, Object> {
    /**
     * Null until render() runs; the SDK render callbacks only notify once this is set, otherwise
     * they just record their result.
     */
    public AtomicBoolean renderStarted;
    /**
     * Set by the SDK render callbacks, possibly before render(), so render() can replay the
     * outcome.
     */
    public AtomicBoolean renderSucceeded;
    public AtomicBoolean renderFailed;
    /**
     * Set by the first render notification; later render notifications see it and return early.
     */
    public AtomicBoolean callbackDone;
    public IWifiInterstitialExpress.InterstitialInteractionListener interactionListener;
    /**
     * Timestamps in milliseconds, used to derive the SDK request time and the material cache time.
     */
    public long receiveTime;
    public long loadStartTime;
    public AdLoadCallBack loadCallBack;
    /**
     * True until the first video start, so only that start is reported as the first play.
     */
    public boolean firstPlay = true;

    @Override
    public boolean close() {
        AdLogUtils.log("GdtInterstitialExpress close");
        if (materialObj != null) {
            materialObj.close();
            return true;
        }
        return false;
    }

    @Override
    public void destroy() {
        if (materialObj != null) {
            materialObj.destroy();
        }
        // Clearing materialObj makes a later showInterstitialAd take the invalid-ad path and
        // return false.
        this.interactionListener = null;
        materialObj = null;
    }

    @Override
    public void render() {
        renderStarted = new AtomicBoolean(true);
        // The SDK may have reported the render result before render() was called
        if (renderSucceeded != null && renderSucceeded.get()) {
            notifyRenderSuccess();
            return;
        }

        if (renderFailed != null && renderFailed.get()) {
            notifyRenderFail();
            return;
        }
    }

    @Override
    public void setInterstitialInteractionListener(IWifiInterstitialExpress.InterstitialInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void setVideoListener(WfVideoListener videoListener) {
        // The media listener is attached only if load has already created the SDK ad; called
        // earlier, the video listener is dropped.
        if (materialObj != null) {
            materialObj.setMediaListener(new UnifiedInterstitialMediaListener() {
                @Override
                public void onVideoReady(long l) {

                }

                @Override
                public void onVideoStart() {
                    if (videoListener != null) {
                        videoListener.onVideoStartPlay(firstPlay);
                    }
                    // Cleared after the first start, so a replay reports onVideoStartPlay(false).
                    firstPlay = false;
                }

                @Override
                public void onVideoPause() {
                    if (videoListener != null) {
                        videoListener.onVideoPaused();
                    }
                }

                @Override
                public void onVideoComplete() {
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    // Defaults of 0 and "onError" are reported when the SDK passes no error
                    // object.
                    int code = 0;
                    String errorMessage = "onError";
                    if (adError != null) {
                        code = adError.getErrorCode();
                        errorMessage = adError.getErrorMsg();
                    }
                    if (videoListener != null) {
                        videoListener.onVideoError(code, errorMessage);
                    }
                }

                @Override
                public void onVideoPageOpen() {

                }

                @Override
                public void onVideoPageClose() {

                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoInit() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }
            });
        }
    }

    @Override
    public Boolean showInterstitialAd(Activity activity) {
        // A missing or invalid ad is reported to the host as a close, so it can move on, and the
        // method returns false without showing.
        if (materialObj == null || !materialObj.isValid()) {
            AdLogUtils.log("GdtInterstitialExpress", "AD不合法 不支持展示");
            if (interactionListener != null) {
                interactionListener.onClose();
            }
            return false;
        }
        materialObj.show(activity);
        return true;
    }

    public final void notifyRenderSuccess() {
        // A second render notification, success or fail, returns here.
        if (callbackDone != null && callbackDone.get()) {
            return;
        }
        callbackDone = new AtomicBoolean(true);
        // Copied to a local so a concurrent destroy() nulling the field cannot clear it between
        // the check and the call.
        IWifiInterstitialExpress.InterstitialInteractionListener listener = interactionListener;

        if (listener != null) {
            listener.onRenderSuccess();
        }

        if (loadCallBack != null) {
            // Success reports cache result 1; notifyRenderFail reports 0.
            loadCallBack.onCacheResult(this, 1);
        }
    }

    public final void notifyRenderFail() {
        if (callbackDone != null && callbackDone.get()) {
            return;
        }
        callbackDone = new AtomicBoolean(true);
        IWifiInterstitialExpress.InterstitialInteractionListener listener = interactionListener;

        if (listener != null) {
            listener.onRenderFail("onRenderFail");
        }

        if (loadCallBack != null) {
            loadCallBack.onCacheResult(this, 0);
        }
    }

    public void load(Context context, String slotId, AdLoadCallBack callBack, final String scene, final List<AdLevel> cLevelList, final InterstitialAdLoader loader) {
        // A non-Activity context fails before loadCallBack is stored; an empty slot fails after it
        // is stored.
        if (!(context instanceof Activity)) {
            notifyFail("0", "loadInterstitialExpress context not Activity", callBack);
            return;
        }
        Activity activity = (Activity) context;
        loadCallBack = callBack;

        if (TextUtils.isEmpty(slotId)) {
            notifyFail("0", "loadInterstitialExpress TextUtils.isEmpty(slotId)", callBack);
            return;
        }

        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                receiveTime = System.currentTimeMillis();
                // Request time spans loadAD to receipt, e.g. started at 1000 and received at 1350
                // gives 350 ms.
                setSdkRequestTime(receiveTime - loadStartTime);
                List<UnifiedInterstitialAD> interstitialList = new ArrayList<>();
                // The list always holds just this one ad object.
                interstitialList.add(materialObj);
                if (loader != null) {
                    loader.onInterstitialLoaded(interstitialList, scene, cLevelList);
                }
            }

            @Override
            public void onVideoCached() {
                // Measured from onADReceive, so it is meaningful only when the ad was received
                // first.
                setMaterialCacheTime(System.currentTimeMillis() - receiveTime);
            }

            @Override
            public void onNoAD(AdError adError) {
                int code = 0;
                String errorMessage = "onError";
                if (adError != null) {
                    code = adError.getErrorCode();
                    errorMessage = adError.getErrorMsg();
                }
                // The numeric code is passed as a string, e.g. 5004 becomes "5004".
                notifyFail(code + "", errorMessage, callBack);
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
                if (interactionListener != null) {
                    interactionListener.onShow();
                }
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    // Clicks are forwarded with no view.
                    interactionListener.onClick(null);
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                if (interactionListener != null) {
                    interactionListener.onClose();
                }
            }

            @Override
            public void onRenderSuccess() {
                // Recorded even before render() so the outcome is not lost when the SDK renders
                // early.
                renderSucceeded = new AtomicBoolean(true);
                if (renderStarted != null && renderStarted.get()) {
                    notifyRenderSuccess();
                }
            }

            @Override
            public void onRenderFail() {
                renderFailed = new AtomicBoolean(true);
                if (renderStarted != null && renderStarted.get()) {
                    notifyRenderFail();
                }
            }
        };
        // materialObj is assigned before loadAD, so onADReceive can add it to the loaded list.
        materialObj = new UnifiedInterstitialAD(activity, slotId, listener);
        // Taken after the ad is constructed and just before loadAD, so the request time covers
        // only the load request.
        loadStartTime = System.currentTimeMillis();
        materialObj.loadAD();
    }

    public final void notifyFail(final String code, final String message, final AdLoadCallBack callBack) {
        if (callBack != null) {
            // onFail runs through ThreadManager, not inside the call to load or to the SDK
            // callback.
            ThreadManager.execute(() -> {
                if (callBack != null) {
                    callBack.onFail(code, message);
                }
            });
        }
    }
}
