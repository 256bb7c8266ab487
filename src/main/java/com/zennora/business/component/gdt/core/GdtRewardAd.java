/*
 * Loads and shows one GDT rewarded video and relays its lifecycle to platform callbacks. loadAd
 * creates the SDK RewardVideoAD with a listener and starts loading. A successful load hands the ad
 * to RewardVideoAdLoader. A finished video cache marks the ad ready and reports the cache result.
 * Errors go to the load callback through ThreadManager. Render success is reported at most once,
 * only after the cache is ready and an interaction listener is set, in whichever order those
 * happen. showReward then shows the ad or reports a show failure.
 */
package com.zennora.business.component.gdt.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.zennora.business.component.gdt.loader.RewardVideoAdLoader;
import com.zennora.business.potocol.api.IWifiReward;
import com.zennora.business.potocol.sdk.base.ad.model.AdLevel;
import com.zennora.business.potocol.sdk.base.ad.splash.entity.WfRewardAd;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.ThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广点通激励视频广告封装
 */
public class GdtRewardAd extends WfRewardAd<RewardVideoAD, View, Object> {
    public IWifiReward.RewardInteractionListener interactionListener;
    /**
     * Null until the video is cached; its true value lets a listener set later still receive
     * render success.
     */
    public AtomicBoolean readyFlag;
    public long requestStartTime;
    public AdLoadCallBack loadCallBack;
    public long loadedTime;
    /**
     * Set only when onRenderSuccess is actually delivered, so a readiness notice without a
     * listener is not lost.
     */
    public AtomicBoolean renderSuccessFlag = new AtomicBoolean(false);

    public GdtRewardAd() {
    }

    @Override
    public void destroy() {
        this.interactionListener = null;
        this.materialObj = null;
    }

    @Override
    public void setRewardInteractionListener(IWifiReward.RewardInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
        // Covers the case where caching finished before the listener arrived.
        if (null != readyFlag && readyFlag.get()) {
            notifyRenderSuccess();
        }
    }

    public final void notifyRenderSuccess() {
        if (null != renderSuccessFlag && !renderSuccessFlag.get()) {
            if (null != interactionListener) {
                renderSuccessFlag.set(true);
                interactionListener.onRenderSuccess();
            }
        }
    }

    /**
     * 展示激励视频，广告不可用或展示异常时回调展示失败
     *
     * @param activity
     */
    @Override
    public void showReward(Activity activity) {
        // Shows the ad only while the SDK reports it valid. A released ad reports "resource is
        // release", and an ad that is not ready reports "ad is not ready".
        if (materialObj != null && materialObj.isValid()) {
            try {
                materialObj.showAD();
            }  catch (Exception e) {
                e.printStackTrace();
                AdLogUtils.log("GdtNativeRewardAdsLoader check reward video ad error => " + e.toString());
                if(null != interactionListener){
                    interactionListener.onShowFail(WfRewardAd.SHOW_EXCEPTION,"show exception");
                }
            }
        } else {
            AdLogUtils.log("GdtReward", "AD不合法 不支持展示");
            if(null != interactionListener){
                String msg = "ad is not ready";
                if(materialObj==null){
                    msg = "resource is release";
                }
                interactionListener.onShowFail(WfRewardAd.SHOW_EXCEPTION,msg);
            }
        }

    }

    public void loadAd(Context context, String placementId, AdLoadCallBack adLoadCallBack, String sceneId, List<AdLevel> wfAdLevels, RewardVideoAdLoader rewardVideoAdLoader) {
        // The field keeps the callback for onVideoCached, which reports the cache result through
        // it.
        loadCallBack = adLoadCallBack;
        if (TextUtils.isEmpty(placementId)) {
            notifyLoadFail("0", "load reward TextUtils.isEmpty(slotId)", adLoadCallBack);
            return;
        }
        RewardVideoADListener listener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                loadedTime = System.currentTimeMillis();
                // Load duration, measured from just before loadAD to this callback.
                setSdkRequestTime(loadedTime - requestStartTime);
                List<RewardVideoAD> rewardArray = new ArrayList<>();
                // Wraps the single SDK object in a one-element list for the loader.
                rewardArray.add(materialObj);
                if (rewardVideoAdLoader != null) {
                    rewardVideoAdLoader.onRewardLoaded(rewardArray, sceneId, wfAdLevels);
                }


            }

            @Override
            public void onVideoCached() {
                // 广告视频物料已准备就绪，记录从加载完成到缓存完成的耗时
                setMaterialCacheTime(System.currentTimeMillis() - loadedTime);

                AdLogUtils.log("GDTReward onRender Success");
                //缓存成功后通知渲染成功
                readyFlag = new AtomicBoolean(true);
                notifyRenderSuccess();
                if(loadCallBack != null) {
                    loadCallBack.onCacheResult(GdtRewardAd.this, 1);
                }
            }

            @Override
            public void onADShow() { // 激励视频广告页面展示
            }

            @Override
            public void onADExpose() {
                if (null != interactionListener) {
                    interactionListener.onShow();
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {

                if (null != interactionListener) {
                    // Always reports a verified reward with amount 0 and no name; the SDK map is
                    // not read.
                    interactionListener.onRewardVerify(true, 0, null);
                }

            }

            @Override
            public void onADClick() {
                if (null != interactionListener) {
                    interactionListener.onClick(null);
                }

            }

            @Override
            public void onVideoComplete() {
                if (null != interactionListener) {
                    interactionListener.playCompletion();
                }
            }

            @Override
            public void onADClose() {
                if (null != interactionListener) {
                    interactionListener.onClose();
                }

            }

            @Override
            public void onError(AdError adError) {
                // Falls back to code 0 and "onError" when the SDK gives no error object.
                int code = 0;
                String errorMsg = "onError";
                if (null != adError) {
                    code = adError.getErrorCode();
                    errorMsg = adError.getErrorMsg();
                }
                notifyLoadFail(String.valueOf(code), errorMsg, adLoadCallBack);
            }
        };

        materialObj = new RewardVideoAD(context, placementId, listener);

        // Timestamped after construction and right before loadAD, so onADLoad measures only the
        // SDK load.
        requestStartTime = System.currentTimeMillis();
        materialObj.loadAD();
    }

    public final void notifyLoadFail(String errorCode, String message, AdLoadCallBack adLoadCallBack) {
        if (adLoadCallBack != null) {
            // Delivered through ThreadManager rather than inside this call, including the
            // empty-placement failure.
            ThreadManager.execute(() -> {
                if (null != adLoadCallBack) {
                    adLoadCallBack.onFail(errorCode, message);
                }
            });

        }
    }
}
