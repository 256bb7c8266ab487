/*
 * Adapts a CSJ SDK reward video ad to WfRewardAd. Render success, reported through
 * onRenderSuccess2, and the attachment of the platform reward listener can happen in either order.
 * Whichever comes second calls notifyRenderSuccess, and renderNotified stops later calls from
 * repeating onRenderSuccess. setRewardInteractionListener also wraps the SDK's playback and reward
 * callbacks for the platform listener, and showReward reports show failures through that same
 * listener.
 */
package com.zennora.business.component.csj.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zennora.business.potocol.api.IWifiReward;
import com.zennora.business.potocol.sdk.base.ad.listener.WfAppDownloadListener;
import com.zennora.business.potocol.sdk.base.ad.splash.entity.WfRewardAd;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Describe:穿山甲激励广告
 */
public class CsjRewardAd extends WfRewardAd<TTRewardVideoAd, View, Object> {
    public AdLoadCallBack loadCallBack;
    public IWifiReward.RewardInteractionListener interactionListener;
    /**
     * Stays null until onRenderSuccess2 runs. setRewardInteractionListener reads it to learn that
     * render has already succeeded.
     */
    public AtomicBoolean renderReady;
    /**
     * Set once the listener has been told about render success, so later calls to
     * notifyRenderSuccess skip the notification.
     */
    public AtomicBoolean renderNotified = new AtomicBoolean(false);

    public CsjRewardAd(AdLoadCallBack loadCallBack) {
        this.loadCallBack = loadCallBack;
        setSupportDownLoaderMonitor(true);
    }

    /**
     * Records readiness, notifies the listener if one is attached, then reports a cache result of
     * 1. If no listener is attached yet, the notification waits for setRewardInteractionListener.
     */
    public void onRenderSuccess2() {
        AdLogUtils.log("CSJReward onRender Success");
        renderReady = new AtomicBoolean(true);
        notifyRenderSuccess();
        if (loadCallBack != null) {
            loadCallBack.onCacheResult(this, 1);
        }
    }

    public final void notifyRenderSuccess(){
        // Requires a listener. Without one, the flag stays false so that a later call can still
        // send the notification.
        if (renderNotified != null && !renderNotified.get()
                && interactionListener != null) {
            renderNotified.set(true);
            interactionListener.onRenderSuccess();
        }
    }

    @Override
    public boolean isDownloadAd() {
        if (materialObj != null) {
            // Only SDK interaction type 4 counts as a download ad. With no SDK ad, the result is
            // false.
            return materialObj.getInteractionType() == 4;
        }
        return false;
    }

    @Override
    public void setDownloadListener(WfAppDownloadListener appDownloadListener) {
        if (materialObj != null) {
            materialObj.setDownloadListener(new CsjDownloadListener(appDownloadListener));
        }
    }

    @Override
    public void destroy() {
        // Drops the references so later calls take their null branches. showReward then reports
        // "resource is release".
        interactionListener = null;
        materialObj = null;
        loadCallBack = null;
    }

    @Override
    public void setRewardInteractionListener(final IWifiReward.RewardInteractionListener rewardInteractionListener) {
        // Stored before the SDK check, so showReward can report failures even when no SDK ad is
        // attached.
        interactionListener = rewardInteractionListener;
        if (materialObj != null) {
            materialObj.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    if (rewardInteractionListener != null) {
                        rewardInteractionListener.onShow();
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    if (rewardInteractionListener != null) {
                        // This SDK callback gives no view, so null is passed on.
                        rewardInteractionListener.onClick(null);
                    }
                }

                @Override
                public void onAdClose() {
                    if (rewardInteractionListener != null) {
                        rewardInteractionListener.onClose();
                    }
                }

                @Override
                public void onVideoComplete() {
                    if (rewardInteractionListener != null) {
                        rewardInteractionListener.playCompletion();
                    }
                }

                @Override
                public void onVideoError() {
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                }

                @Override
                public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle bundle) {
                    if (rewardInteractionListener != null) {
                        int reward = 0;
                        if (bundle != null) {
                            // The reward amount is read from this bundle key. Bundle.getInt
                            // returns 0 when the key is absent, and a null bundle also leaves 0.
                            reward = bundle.getInt("reward_extra_key_reward_amount");
                        }
                        rewardInteractionListener.onRewardVerify(isRewardValid, reward, bundle);
                    }
                }

                @Override
                public void onSkippedVideo() {
                    AdLogUtils.log("CsjReward onSkippedVideo");
                    if (rewardInteractionListener != null) {
                        // A skip carries no progress value here, so 0 is always passed.
                        rewardInteractionListener.onAdSkip(0.0F);
                    }
                }
            });
        }

        // Covers the case where render finished before any listener was attached.
        if(renderReady != null && renderReady.get()){
            notifyRenderSuccess();
        }
    }

    @Override
    public void showReward(Activity activity) {
        if (materialObj != null && activity != null) {
            try {
                // Any exception thrown while showing is caught and turned into onShowFail with
                // SHOW_EXCEPTION.
                materialObj.showRewardVideoAd(activity);
            } catch (Exception e) {
                AdLogUtils.log("CsjRewardAdWrapper check reward video ad error => " + e.toString());
                e.printStackTrace();
                if (interactionListener != null) {
                    interactionListener.onShowFail(SHOW_EXCEPTION, "show exception");
                }
            }
        } else {
            if (interactionListener != null) {
                interactionListener.onShowFail(SHOW_EXCEPTION, "resource is release");
            }
        }
    }
}
