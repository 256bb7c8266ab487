/*
 * Wraps a full-screen video ad as an interstitial, forwarding show, click, close and completion
 * events to the protocol listeners. Render success needs two signals in either order: render()
 * sets rendered and markReady() sets readyToShow. Whichever arrives second calls
 * notifyRenderSuccess, which uses renderNotified to report only once. The SDK listener keeps the
 * interaction listener it was given at registration, but reads videoListener from the field at
 * each event, so setVideoListener can come before or after it. destroy() clears the fields.
 */
package com.zennora.business.component.csj.core;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zennora.business.potocol.api.IWifiInterstitialExpress;
import com.zennora.business.potocol.sdk.base.ad.listener.WfAppDownloadListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfVideoListener;
import com.zennora.business.potocol.sdk.base.ad.splash.entity.WfInterstitialExpress;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;

import java.util.concurrent.atomic.AtomicBoolean;

public class CsjInterstitialExpress extends WfInterstitialExpress<TTFullScreenVideoAd, View, Object> {
    public AdLoadCallBack loadCallBack;
    public IWifiInterstitialExpress.InterstitialInteractionListener interactionListener;
    public WfVideoListener videoListener;

    public AtomicBoolean rendered = new AtomicBoolean(false);
    public AtomicBoolean readyToShow = new AtomicBoolean(false);
    public AtomicBoolean renderNotified = new AtomicBoolean(false);
    /**
     * Starts true and is cleared after the first onAdShow, so only the first show reports true to
     * onVideoStartPlay.
     */
    public boolean videoStartPending = true;

    public CsjInterstitialExpress(AdLoadCallBack loadCallBack) {
        this.loadCallBack = loadCallBack;
        setSupportDownLoaderMonitor(true);
    }

    @Override
    public void render() {
        // Example: render() then markReady(). render finds readyToShow false and does nothing,
        // then markReady finds rendered true and notifies. The reverse order ends the same way.
        if (rendered != null) {
            rendered.set(true);
        }
        if (readyToShow != null && readyToShow.get()) {
            notifyRenderSuccess();
        }
    }

    public void markReady() {
        if (readyToShow != null) {
            readyToShow.set(true);
        }
        if (rendered != null && rendered.get()) {
            notifyRenderSuccess();
        }
    }

    // Reports render success once, after both render() and markReady() have been called.
    public final void notifyRenderSuccess() {
        // A repeat call returns here. Otherwise the interaction listener hears of success before
        // the load callback gets onCacheResult with 1.
        if (renderNotified != null && renderNotified.get()) {
            return;
        }
        if (renderNotified != null) {
            renderNotified.set(true);
        }
        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
        if (loadCallBack != null) {
            loadCallBack.onCacheResult(this, 1);
        }
    }

    @Override
    public boolean isDownloadAd() {
        // False when no ad is loaded. Otherwise true only when the SDK interaction type equals 4.
        return materialObj != null && materialObj.getInteractionType() == 4;
    }

    @Override
    public void setDownloadListener(WfAppDownloadListener downloadListener) {
        if (materialObj != null) {
            // Each call wraps the listener in a new CsjDownloadListener, so its once-only start
            // tracking begins afresh.
            materialObj.setDownloadListener(new CsjDownloadListener(downloadListener));
        }
    }

    @Override
    public void setInterstitialInteractionListener(final IWifiInterstitialExpress.InterstitialInteractionListener interstitialInteractionListener) {
        // Stored even without an ad, so notifyRenderSuccess can still reach it. The SDK listener
        // is installed only if materialObj is already set, so this must follow loading.
        this.interactionListener = interstitialInteractionListener;
        if (materialObj != null) {
            materialObj.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    if (interstitialInteractionListener != null) {
                        interstitialInteractionListener.onShow();
                    }
                    if (videoListener != null) {
                        // Reads the field at event time, so a video listener set after
                        // registration is still used.
                        videoListener.onVideoStartPlay(videoStartPending);
                    }
                    videoStartPending = false;
                }

                @Override
                public void onAdVideoBarClick() {
                    if (interstitialInteractionListener != null) {
                        // The SDK's bar click gives no view, so null is passed.
                        interstitialInteractionListener.onClick(null);
                    }

                }

                @Override
                public void onAdClose() {
                    if (interstitialInteractionListener != null) {
                        interstitialInteractionListener.onClose();
                    }

                }

                @Override
                public void onVideoComplete() {
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onSkippedVideo() {

                }
            });
        }
    }

    @Override
    public void setVideoListener(WfVideoListener listener) {
        videoListener = listener;
    }

    @Override
    public Boolean showInterstitialAd(Activity activity) {
        // True means the show was requested, not that the ad appeared.
        if (materialObj != null && activity != null) {
            materialObj.showFullScreenVideoAd(activity);
            return true;
        }
        return false;
    }

    @Override
    public void destroy() {
        // The atomic flags are not reset, so render success is not reported again after this.
        interactionListener = null;
        videoListener = null;
        materialObj = null;
        loadCallBack = null;
    }
}
