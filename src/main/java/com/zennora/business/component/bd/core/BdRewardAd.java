/*
 * Wraps a Baidu RewardVideoAd. loadAd creates and loads it, and the SDK listener forwards show,
 * click, close, skip, completion and reward events to rewardListener. A successful load hands the
 * ad to the BdRewardLoader. The later video download result is recorded in cacheState and reported
 * both to the load callback and as render success or failure. Because rewardListener may be set
 * after that result arrives, setRewardInteractionListener replays it, and one-shot flags let each
 * render or close event reach the listener at most once.
 */
package com.zennora.business.component.bd.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.zennora.business.component.bd.loader.BdRewardLoader;
import com.zennora.business.potocol.api.IWifiReward;
import com.zennora.business.potocol.sdk.base.ad.model.AdLevel;
import com.zennora.business.potocol.sdk.base.ad.splash.entity.WfRewardAd;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.ThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BdRewardAd extends WfRewardAd<RewardVideoAd, View, Object> {
    public IWifiReward.RewardInteractionListener rewardListener;

    /**
     * Set just before load(); onAdLoaded subtracts it to record the SDK request time.
     */
    public long loadStartTime = 0L;
    /**
     * Set in onAdLoaded and used as the start of the material cache time measured in
     * onVideoDownloadSuccess.
     */
    public long loadedTime = 0L;

    public BdRewardAd() {
    }


    @Override
    public void destroy() {
        rewardListener = null;
        this.materialObj = null;
    }

    @Override
    public void setRewardInteractionListener(IWifiReward.RewardInteractionListener rewardInteractionListener) {
        this.rewardListener = rewardInteractionListener;

        // report a cache result that arrived before the listener was set
        if (this.cacheState != null) {
            if (cacheState.get()) {
                notifyRenderSuccess();
            } else {
                notifyRenderFail();
            }
        }
    }

    @Override
    public void showReward(Activity activity) {
        // Only a ready ad is shown; each failure path reports onShowFail with the inherited
        // SHOW_EXCEPTION code.
        if (materialObj != null && activity != null) {

            if (materialObj.isReady()) {
                AdLogUtils.log("BdReward isReady showReward");

                try {
                    materialObj.show();
                } catch (Exception e) {
                    AdLogUtils.log("BdRewardAdWrapper show ad error => " + e.toString());
                    e.printStackTrace();

                    if (rewardListener != null) {
                        rewardListener.onShowFail(SHOW_EXCEPTION, "show exception");
                    }
                }
            } else {
                AdLogUtils.log("BdReward not ready");

                if (rewardListener != null) {
                    rewardListener.onShowFail(SHOW_EXCEPTION, "ad is not ready");
                }
            }
        } else {
            AdLogUtils.log("BdReward mRewardAd or activity is null");
            if (rewardListener != null) {
                rewardListener.onShowFail(SHOW_EXCEPTION, "resource is release");
            }
        }
    }

    public void loadAd(Context ctx, String slotId, boolean autoCacheVideo, AdLoadCallBack loadCallBack
            , String key, List<AdLevel> levels, BdRewardLoader loader) {
        if (ctx == null && loadCallBack != null) {
            notifyLoadFail("0", "context is null", loadCallBack);
            return;
        }

        // An empty slot id fails before any SDK object is created.
        if (TextUtils.isEmpty(slotId)) {
            notifyLoadFail("0", "slotId is empty", loadCallBack);
            return;
        }

        materialObj = new RewardVideoAd(ctx, slotId, new RewardVideoAd.RewardVideoAdListener() {

            @Override
            public void onAdShow() {
                if (rewardListener != null) {
                    rewardListener.onShow();
                }
            }

            @Override
            public void onAdClick() {
                if (rewardListener != null) {
                    rewardListener.onClick(null);
                }
            }

            @Override
            public void onAdClose(float v) {
                // Goes through notifyClose, so repeated SDK close calls reach the listener only
                // once.
                notifyClose();
            }

            @Override
            public void onAdFailed(String reason) {
                AdLogUtils.log(BdRewardLoader.tag, "BdRewardLoader load reward fail");

                notifyLoadFail("", reason, loadCallBack);
            }

            @Override
            public void onAdLoaded() {
                loadedTime = System.currentTimeMillis();

                setSdkRequestTime(loadedTime-loadStartTime);

                AdLogUtils.log(BdRewardLoader.tag, "BdRewardLoader load reward success");
                // The loader receives a one-element list holding this ad's SDK object, together
                // with the key and levels given to loadAd.
                List list = new ArrayList<>();
                list.add(materialObj);
                if (loader != null) {
                    loader.onRewardAdLoaded(list, key, levels);
                }
            }

            @Override
            public void playCompletion() {
                if (rewardListener != null) {
                    rewardListener.playCompletion();
                }
            }

            @Override
            public void onAdSkip(float playScale) {
                AdLogUtils.log("BdRewardLoader onSkippedVideo");
                if (rewardListener != null) {
                    rewardListener.onAdSkip(playScale);
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerified) {
                if (rewardListener != null) {
                    rewardListener.onRewardVerify(rewardVerified, 0, null);
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                AdLogUtils.log(BdRewardLoader.tag, "BdRewardLoader onVideoDownloadFailed");

                // The result is kept in cacheState so a listener attached later still receives it;
                // the load callback gets 0 for failure and 1 for success.
                cacheState = new AtomicBoolean(false);
                notifyRenderFail();
                if (loadCallBack != null) {
                    loadCallBack.onCacheResult(BdRewardAd.this, 0);
                }

            }

            @Override
            public void onVideoDownloadSuccess() {
                AdLogUtils.log(BdRewardLoader.tag, "BdRewardLoader onRender Success");

                BdRewardAd.this.setMaterialCacheTime(System.currentTimeMillis() - loadedTime);
                cacheState = new AtomicBoolean(true);
                notifyRenderSuccess();

                if (loadCallBack != null) {
                    loadCallBack.onCacheResult(BdRewardAd.this, 1);
                }
            }


        });

        loadStartTime = System.currentTimeMillis();
        materialObj.load();
    }

    /**
     * Null until the video download finishes; then true for success and false for failure.
     */
    public AtomicBoolean cacheState;

    public AtomicBoolean renderSuccessSent = new AtomicBoolean(false);

    public AtomicBoolean renderFailSent = new AtomicBoolean(false);

    public AtomicBoolean closeSent = new AtomicBoolean(false);

    public final void notifyRenderSuccess() {
        // The flag is set only when a listener exists. A call made before
        // setRewardInteractionListener is therefore not consumed and can be replayed later.
        if (renderSuccessSent != null && !renderSuccessSent.get() && null != rewardListener) {
            renderSuccessSent.set(true);
            rewardListener.onRenderSuccess();
        }
    }

    public final void notifyRenderFail() {
        if (renderFailSent != null && !renderFailSent.get() && null != rewardListener) {
            renderFailSent.set(true);
            rewardListener.onRenderFail("插屏广告素材加载失败");
        }
    }

    public final void notifyClose() {
        // Unlike the render flags, this one is set even with no listener, so a close that arrives
        // with no listener is never delivered later.
        if (closeSent.get()) {
            return;
        }

        closeSent.set(true);

        if (rewardListener != null) {
            rewardListener.onClose();
        }
    }

    public final void notifyLoadFail(String code, String message, AdLoadCallBack loadCallBack) {
        if (loadCallBack != null) {
            // The failure is passed to ThreadManager.execute rather than called directly.
            ThreadManager.execute(() -> {
                if (loadCallBack != null) {
                    loadCallBack.onFail(code, message);
                }
            });
        }
    }
}
