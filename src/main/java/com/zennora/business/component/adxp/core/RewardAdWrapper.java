/*
 * Adapts a loaded reward-video ad object (materialObj, of the IWfReward type) to the WfRewardAd
 * contract. Most getters forward to materialObj and fall back to the superclass when it is null,
 * and bid results, click-through settings and show requests are passed through the same way.
 * Callers attach an IWifiReward.RewardInteractionListener with setRewardInteractionListener, which
 * bridges events from materialObj to that listener and then reports a render result through
 * dispatchRenderResult. renderCallbackSent makes that result one-shot, and forceReady lets
 * notifyReady release a result that isRenderPending held back. destroy clears the listener and
 * drops materialObj, after which the forwarding methods take their fallback paths.
 */
package com.zennora.business.component.adxp.core;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zennora.business.component.adxp.AdxPAdManager;
import com.zennora.business.potocol.api.IWifiReward;
import com.zennora.business.potocol.sdk.base.ad.listener.WfVideoListener;
import com.zennora.business.potocol.sdk.base.ad.splash.entity.WfRewardAd;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zm.adxsdk.protocol.api.interfaces.IWfReward;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class RewardAdWrapper extends WfRewardAd<IWfReward, View, Object> {

    /**
     * Receives render, show, click, reward and close events; destroy sets it to null, so events
     * arriving afterwards are dropped by the bridge.
     */
    public IWifiReward.RewardInteractionListener rewardListener;
    /**
     * Created once by setVideoListener; while it is non-null, later setVideoListener calls are
     * ignored.
     */
    public VideoListenerWrapper videoListener;
    /**
     * Only the value 0 matters here: with 0, an ad that is not a client cache holds back its
     * render result until notifyReady.
     */
    public int renderMode;
    /**
     * Set by whichever of notifyRenderSuccess or notifyRenderFail delivers first, after which both
     * do nothing. It is not set while rewardListener is null, so a result requested before a
     * listener exists is not used up.
     */
    public AtomicBoolean renderCallbackSent = new AtomicBoolean(false);
    /**
     * Set only by notifyReady and never reset here, so once true, isRenderPending stays false.
     */
    public AtomicBoolean forceReady = new AtomicBoolean(false);

    /**
     * Must be set before setRewardInteractionListener for deferral to apply, because that method
     * checks isRenderPending when it runs; returns this for chaining.
     */
    public RewardAdWrapper setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        return this;
    }

    /**
     * 强制标记就绪，并通知渲染结果
     */
    public void notifyReady() {
        // Setting the flag also means a listener attached later gets its render result immediately
        // instead of being held back.
        forceReady.set(true);
        dispatchRenderResult();
    }

    public final void notifyRenderFail() {
        // Does nothing once a result has been sent or while no listener is attached; in the latter
        // case a later dispatch can still deliver a result.
        if (renderCallbackSent != null && !renderCallbackSent.get() && rewardListener != null) {
            renderCallbackSent.set(true);
            rewardListener.onRenderFail("render fail");
        }
    }

    public final void notifyRenderSuccess() {
        if (renderCallbackSent != null && !renderCallbackSent.get() && rewardListener != null) {
            renderCallbackSent.set(true);
            rewardListener.onRenderSuccess();
        }
    }

    @Override
    public void destroy() {
        // The listener is cleared first, so any bridge event arriving during or after
        // materialObj's teardown is not forwarded.
        rewardListener = null;
        if (materialObj != null) {
            materialObj.destroy();
            materialObj = null;
        }
    }

    /** 非客户端缓存、renderMode为0且未强制就绪时，暂不回调渲染结果 */
    public final boolean isRenderPending() {
        // Example: not a client cache, renderMode 0 and forceReady false gives true; renderMode 1
        // gives false.
        return !isClientCache() && renderMode == 0 && !forceReady.get();
    }

    @Override
    public void executeAction(String type, Map<String, Object> map) {
        // The superclass handles every action first; only "action_params_pass" maps are also
        // passed to materialObj as extra info.
        super.executeAction(type, map);
        if ("action_params_pass".equals(type)) {
            if (materialObj != null) {
                materialObj.addExtraInfo(map);
            }
        }
    }

    @Override
    public int getAdxTemplateId() {
        if (materialObj != null) {
            // Only an Integer stored under "templateId" is used; a missing value or any other type
            // falls back to the superclass.
            Object value = materialObj.getExtra("templateId");
            if (value instanceof Integer) {
                return (int) value;
            }
        }
        return super.getAdxTemplateId();
    }

    @Override
    public int getClickType() {
        if (materialObj != null) {
            return materialObj.getClickType();
        }
        return super.getClickType();
    }

    @Override
    public int getDealType() {
        if (materialObj != null) {
            return materialObj.getDealType();
        }
        return super.getDealType();
    }

    @Override
    public Object getExtra(String key) {
        // "bidId" comes from this wrapper's own bid id even when materialObj is null; other keys
        // give null once materialObj is gone, without asking the superclass.
        if (TextUtils.equals(key, "bidId")) {
            return getBidId();
        }
        if (materialObj != null) {
            return materialObj.getExtra(key);
        }
        return null;
    }

    @Override
    public String getMaterialSize() {
        if (materialObj != null) {
            // The size from materialObj is turned into its string form, so 2048 becomes "2048".
            return String.valueOf(materialObj.getMaterialSize());
        }
        return super.getMaterialSize();
    }

    @Override
    public String getMaterialUrl() {
        if (materialObj != null) {
            return materialObj.getMaterialUrl();
        }
        return super.getMaterialUrl();
    }

    @Override
    public int getMaxCpm() {
        if (materialObj != null) {
            // The max CPM reported here is materialObj's eCPM.
            return materialObj.getECpm();
        }
        return super.getMaxCpm();
    }

    @Override
    public int getMaxCpmDiff() {
        // Any Throwable from materialObj is printed and the superclass value returned instead of
        // propagating; the smart-rank getters below do the same.
        try {
            if (materialObj != null) {
                return materialObj.getMaxCpmDiff();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return super.getMaxCpmDiff();
    }

    @Override
    public int getMinEcpm() {
        if (materialObj != null) {
            return materialObj.getMinECpm();
        }
        return super.getMinEcpm();
    }

    @Override
    public List<String> getMovieEpisodes() {
        if (materialObj != null) {
            return materialObj.getMovieEpisodes();
        }
        return super.getMovieEpisodes();
    }

    @Override
    public float getPtcr() {
        if (materialObj != null) {
            // The click-through rate is narrowed to float; with no material the result is 0 rather
            // than a superclass value.
            return (float) materialObj.getCtr();
        }
        return 0;
    }

    @Override
    public int getRealEcpm() {
        if (materialObj != null) {
            return materialObj.getRealECpm();
        }
        return super.getRealEcpm();
    }

    @Override
    public int getSmartRankType() {
        try {
            if (materialObj != null) {
                return materialObj.getSmartRankType();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return super.getSmartRankType();
    }

    @Override
    public int getSmartRankSubType() {
        try {
            if (materialObj != null) {
                return materialObj.getSmartRankSubType();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return super.getSmartRankSubType();
    }

    @Override
    public String getSmartRankPkg() {
        try {
            if (materialObj != null) {
                return materialObj.getSmartRankPkg();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return super.getSmartRankPkg();
    }

    @Override
    public int getSmartRankPriority() {
        try {
            if (materialObj != null) {
                return materialObj.getSmartRankPriority();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return super.getSmartRankPriority();
    }

    @Override
    public boolean isDeepLinkAd() {
        if (materialObj == null) {
            return false;
        }
        // Only interaction type 1 counts as a deep-link ad.
        return materialObj.getInteractionType() == 1;
    }

    @Override
    public void onBidFail(String itb, String msg) {
        if (materialObj != null) {
            materialObj.onBidFail(itb, msg);
        }
    }

    @Override
    public void onBidSuccess(String eCpm, String rawPrice, String ecpm_level, String priceCurrency) {
        if (materialObj != null) {
            materialObj.onBidSuccess(eCpm, rawPrice, ecpm_level, priceCurrency);
        }
    }

    @Override
    public void setAutoCtr(float autoCtr) {
        // The superclass records the value first. autoCtr is then truncated to int (2.7 becomes
        // 2), mapped to a ctr id by materialObj and stored with setCtrId; with no materialObj only
        // the superclass sees it.
        super.setAutoCtr(autoCtr);

        if (materialObj != null) {
            int adxCtrId = materialObj.getInteractionInfo((int) autoCtr);
            AdLogUtils.log("WD-ctr_id", "get ADX ctrId:" + adxCtrId);
            setCtrId(adxCtrId);
        }
    }

    @Override
    public void setRewardInteractionListener(IWifiReward.RewardInteractionListener rewardInteractionListener) {
        // Stored even when materialObj is null, so the render result below can still reach it.
        this.rewardListener = rewardInteractionListener;
        if (materialObj != null) {
            // The bridge reads the rewardListener field at each event instead of capturing the
            // argument, so destroy or a later call that replaces the field changes where events
            // go.
            materialObj.setRewardInteractionListener(new com.zm.adxsdk.protocol.api.interfaces.RewardInteractionListener() {
                @Override
                public void onShow() {
                    if (rewardListener != null) {
                        rewardListener.onShow();
                    }
                    // Replay is recorded after the listener's onShow, and also when no listener is
                    // attached.
                    AdxPAdManager.recordReplay(materialObj, getCrequestId(), getAdSceneId(), getAdSceneType(),
                            getSdkType(), getAdStrategy(), getTitle());
                }

                @Override
                public void onShowFailed(int code, String msg) {
                    if (rewardListener != null) {
                        rewardListener.onShowFail(code, msg);
                    }
                }

                @Override
                public void onClick(View view) {
                    if (rewardListener != null) {
                        rewardListener.onClick(view);
                    }
                }


                @Override
                public void onVideoComplete() {
                    if (rewardListener != null) {
                        rewardListener.playCompletion();
                    }
                }

                @Override
                public void onVideoError() {

                }

                @Override
                public void onClose() {
                    if (rewardListener != null) {
                        rewardListener.onClose();
                    }
                }

                @Override
                public void onReward(int rewardNum) {
                    if (rewardListener != null) {
                        Bundle extra = new Bundle();
                        // SDK-counted rewards carry isReceivedBySdk true; verification means
                        // rewardNum above 0, so 0 gives onRewardVerify(false, 0, extra) and 3
                        // gives onRewardVerify(true, 3, extra).
                        extra.putBoolean("isReceivedBySdk", true);
                        rewardListener.onRewardVerify(rewardNum > 0, rewardNum, extra);
                    }
                }

                @Override
                public void onRewardVerify(boolean rewardVerify) {
                    if (rewardListener != null) {
                        // This form carries only the flag, so the amount is passed as 0 and the
                        // extras as null.
                        rewardListener.onRewardVerify(rewardVerify, 0, null);
                    }
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, Bundle extra) {
                    if (rewardListener != null) {
                        rewardListener.onRewardVerify(rewardVerify, rewardAmount, extra);
                    }
                }

                @Override
                public void onTaskTemplateShow() {
                    if (rewardListener != null) {
                        rewardListener.onTaskTemplateShow();
                    }
                }
            });
        }

        // A deferred result waits for notifyReady; otherwise it is dispatched now, after the
        // bridge has been attached to materialObj.
        if (isRenderPending()) {
            return;
        }
        dispatchRenderResult();
    }

    @Override
    public void setVideoListener(WfVideoListener videoListener) {
        // Only the first call with a live materialObj wraps and registers the listener; later
        // calls, even with a different listener, are ignored. If materialObj is null nothing is
        // stored, so a later call can still register.
        if (materialObj != null && this.videoListener == null) {
            this.videoListener = new VideoListenerWrapper(videoListener);
            materialObj.setVideoListener(this.videoListener);
        }
    }

    @Override
    public void showReward(Activity activity) {
        // An exception from showReward becomes a SHOW_EXCEPTION show failure instead of
        // propagating; a null materialObj (for example after destroy) or a null activity gives the
        // "resource is release" failure.
        if (materialObj != null && activity != null) {
            try {
                materialObj.showReward(activity);
            } catch (Exception e) {
                AdLogUtils.log("AdxReward check reward video ad error => " + e.toString());
                e.printStackTrace();
                if (rewardListener != null) {
                    rewardListener.onShowFail(WfRewardAd.SHOW_EXCEPTION, "show exception");
                }
            }
        } else if (rewardListener != null) {
            rewardListener.onShowFail(WfRewardAd.SHOW_EXCEPTION, "resource is release");
        }
    }

    @Override
    public void updateInteractionInfo(int ctrId) {
        if (materialObj != null) {
            materialObj.updateInteractionInfo(ctrId);
        }
    }

    public final void dispatchRenderResult() {
        // A client-cache ad counts as rendered even without a ready materialObj; otherwise a null
        // or not-ready materialObj reports failure.
        if ((materialObj != null && materialObj.isReady()) || isClientCache()) {
            notifyRenderSuccess();
        } else {
            notifyRenderFail();
        }
    }

}
