/*
 * Adapts an ADX interstitial material object to the platform's interstitial contract. Most getters
 * and bid callbacks delegate to materialObj while it is non-null and fall back to the superclass
 * otherwise, so they keep answering after destroy clears it. The SDK's download, interaction,
 * reward and video callbacks are wrapped so they report to the caller's listeners, and download
 * state builds up in one shared DownloadInfo. The render outcome reaches the caller through the
 * interaction listener: render, forceRender and setInterstitialInteractionListener may each call
 * renderIfReady, and the renderNotified flag lets only the first success or failure through.
 */
package com.zennora.business.component.adxp.core;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.zennora.business.component.adxp.AdxPAdManager;
import com.zennora.business.potocol.api.IWifiInterstitialExpress;
import com.zennora.business.potocol.api.shell.download.DownloadInfo;
import com.zennora.business.potocol.sdk.base.ad.listener.WfAppDownloadListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfRewardListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfVideoListener;
import com.zennora.business.potocol.sdk.base.ad.splash.entity.WfInterstitialExpress;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zm.adxsdk.protocol.api.interfaces.IWfInterstitial;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdxpInterstitialAd extends WfInterstitialExpress<IWfInterstitial, View, Object> {
    public IWifiInterstitialExpress.InterstitialInteractionListener interactionListener;
    /**
     * Stops repeated finish callbacks for one download from being delivered; it is cleared by
     * onDownloadStart and set only after a finish reached a non-null listener.
     */
    public boolean downloadFinished;
    /**
     * Created on the first setVideoListener call that has a material; later calls keep the first
     * wrapper and ignore their listener.
     */
    public VideoListenerWrapper videoListenerAdapter;
    /**
     * A non-zero value lets rendering proceed even for an ad that is not a client cache; see
     * isRenderSuppressed.
     */
    public int showDelay;
    public String logTag = "AdxPInterstitial";
    /**
     * Once set, both notifyRenderSuccess and notifyRenderFail return early, so the listener hears
     * one render outcome per ad.
     */
    public AtomicBoolean renderNotified = new AtomicBoolean(false);
    // Set when rendering is forced regardless of the show delay.
    public AtomicBoolean forced = new AtomicBoolean(false);
    /**
     * One instance is changed by every download callback and passed to the listener each time, so
     * listeners see the latest state rather than a snapshot.
     */
    public DownloadInfo downloadInfo;

    /**
     * Skips the suppression check, and because forced is set first, any later render() call also
     * proceeds, since isRenderSuppressed reads it.
     */
    public void forceRender() {
        forced.set(true);
        renderIfReady();
    }

    public AdxpInterstitialAd() {
        this.downloadInfo = new DownloadInfo();
    }

    @Override
    public void destroy() {
        // Clearing materialObj turns later delegating calls into no-ops or superclass fallbacks.
        if (materialObj != null) {
            materialObj.destroy();
            materialObj = null;
        }
    }

    /**
     * Example: an ad that is not a client cache, has showDelay 0 and was never forced yields true,
     * so render() and setInterstitialInteractionListener skip renderIfReady until forceRender is
     * called.
     */
    public final boolean isRenderSuppressed() {
        // Rendering is skipped unless the ad is a client cache, has a show delay or was forced.
        return !isClientCache() && showDelay == 0 && !forced.get();
    }

    @Override
    public int getAdxSubTemplateId() {
        if (materialObj != null) {
            Object subTemplateId = materialObj.getExtra("subTemplateId");
            // Only an Integer extra is used; a missing key or a value of another type falls
            // through to the superclass value.
            if (subTemplateId instanceof Integer) {
                return (int) subTemplateId;
            }
        }
        return super.getAdxSubTemplateId();
    }

    @Override
    public int getAdxTemplateId() {
        if (materialObj != null) {
            Object templateId = materialObj.getExtra("templateId");
            // Same Integer-only rule as getAdxSubTemplateId.
            if (templateId instanceof Integer) {
                return (int) templateId;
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
        // Lookup order: bidId always comes from getBidId, then a key present in extOutInfo wins
        // over the material's extras, and the material is asked last.
        if (TextUtils.equals(key, "bidId")) {
            return getBidId();
        }
        if (extOutInfo != null && extOutInfo.containsKey(key)) {
            return extOutInfo.get(key);
        }
        if (materialObj != null) {
            return materialObj.getExtra(key);
        }
        return null;
    }

    @Override
    public String getMaterialSize() {
        if (materialObj != null) {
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
            return materialObj.getECpm();
        }
        return super.getMaxCpm();
    }

    @Override
    public int getMaxCpmDiff() {
        try {
            // Any Throwable raised by the material is printed and the superclass value is returned
            // instead.
            if (materialObj != null) {
                return materialObj.getMaxCpmDiff();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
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
    public String getPackageName() {
        if (materialObj != null) {
            return materialObj.getPackageName();
        }
        return super.getPackageName();
    }

    @Override
    public float getPtcr() {
        // Without a material this returns 0 rather than the superclass value; the material's CTR
        // is narrowed to float.
        if (materialObj != null) {
            return (float) materialObj.getCtr();
        }
        return 0f;
    }

    @Override
    public int getRealEcpm() {
        if (materialObj != null) {
            return materialObj.getRealECpm();
        }
        return super.getRealEcpm();
    }

    @Override
    public String getSmartRankPkg() {
        // Same catch-and-fall-back pattern as getMaxCpmDiff, shared by all four smart-rank
        // getters.
        try {
            if (materialObj != null) {
                return materialObj.getSmartRankPkg();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return super.getSmartRankPkg();
    }

    @Override
    public int getSmartRankPriority() {
        try {
            if (materialObj != null) {
                return materialObj.getSmartRankPriority();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return super.getSmartRankPriority();
    }

    @Override
    public int getSmartRankSubType() {
        try {
            if (materialObj != null) {
                return materialObj.getSmartRankSubType();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return super.getSmartRankSubType();
    }

    @Override
    public int getSmartRankType() {
        try {
            if (materialObj != null) {
                return materialObj.getSmartRankType();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return super.getSmartRankType();
    }

    @Override
    public int getTemplateId() {
        // Same value as getAdxTemplateId, including its fallback.
        return getAdxTemplateId();
    }

    @Override
    public boolean isDeepLinkAd() {
        if (materialObj == null) {
            return false;
        }
        // True only when the material reports interaction type 1; false when there is no material.
        return materialObj.getInteractionType() == 1;
    }

    @Override
    public void onBidFail(String reason, String adxId) {
        if (materialObj != null) {
            materialObj.onBidFail(reason, adxId);
        }
    }

    @Override
    public void onBidSuccess(String biddingPrice, String adxId, String buyerId, String equalPrice) {
        if (materialObj != null) {
            materialObj.onBidSuccess(biddingPrice, adxId, buyerId, equalPrice);
        }
    }

    @Override
    public void render() {

        // A suppressed render reports nothing, so the listener receives neither success nor
        // failure.
        if (isRenderSuppressed()) {
            return;
        }
        renderIfReady();
    }

    @Override
    public void setAutoCtr(float ctr) {
        super.setAutoCtr(ctr);
        if (materialObj != null) {
            // The float ctr is truncated to int before lookup, so 3.7 is passed as 3; the returned
            // id is stored through setCtrId.
            int ctrId = materialObj.getInteractionInfo((int) ctr);
            AdLogUtils.log("WD-ctr_id", "get ADX ctrId:" + ctrId);
            setCtrId(ctrId);
        }
    }


    @Override
    public void setDownloadListener(final WfAppDownloadListener downloadListener) {
        if (materialObj != null) {
            // Registers a new adapter on each call, turning the SDK's raw callbacks into
            // DownloadInfo updates; without a material the listener is never registered.
            materialObj.setDownloadListener(new com.zm.adxsdk.protocol.api.interfaces.WfAppDownloadListener() {
                @Override
                public void onDownloadActive(long curBytes, long totalBytes) {
                    downloadInfo.mStatus = 1;
                    downloadInfo.mCurrentSize = curBytes;
                    downloadInfo.mTotalSize = totalBytes;
                    // Multiplying by 100f before dividing keeps the fraction: 250 of 1000 bytes
                    // gives 25000 / 1000 = 25, and a zero total reports 0 instead of dividing.
                    downloadInfo.mProgress = totalBytes == 0 ? 0 : (int) ((curBytes * 100f) / totalBytes);
                    if (downloadListener != null) {
                        downloadListener.onDownloadActive(downloadInfo);
                    }
                    AdLogUtils.log(logTag, "onDownloading progress:" + downloadInfo.mProgress);
                }

                @Override
                public void onDownloadDelete() {
                    // Progress is zeroed on delete, but the byte counts from the last active or
                    // pause update are kept.
                    downloadInfo.mProgress = 0;
                    downloadInfo.mStatus = 6;
                    if (downloadListener != null) {
                        downloadListener.onDownloadDelete(downloadInfo);
                    }
                }

                @Override
                public void onDownloadFail(int code, String msg) {
                    AdLogUtils.log(logTag, "onDownloadFail");
                    downloadInfo.mStatus = 3;
                    if (downloadListener != null) {
                        downloadListener.onDownloadFailed(downloadInfo);
                    }
                }

                @Override
                public void onDownloadFinish() {
                    AdLogUtils.log(logTag, "onDownloadSuccess");
                    downloadInfo.mStatus = 4;
                    // Only the first finish after a start is delivered; if the listener is null
                    // the flag stays false, so a later finish is still forwarded.
                    if (!downloadFinished) {
                        if (downloadListener != null) {
                            downloadListener.onDownloadFinished(downloadInfo);
                            // 单次下载完成回调有可能重复调用。
                            downloadFinished =  true;
                        }
                    }
                }

                @Override
                public void onDownloadPause(long curBytes, long totalBytes) {
                    AdLogUtils.log(logTag, "onDownloadPause");
                    downloadInfo.mStatus = 2;
                    downloadInfo.mCurrentSize = curBytes;
                    downloadInfo.mTotalSize = totalBytes;
                    downloadInfo.mProgress = totalBytes == 0 ? 0 : (int) ((curBytes * 100f) / totalBytes);
                    if (downloadListener != null) {
                        downloadListener.onDownloadPaused(downloadInfo);
                    }
                }

                @Override
                public void onDownloadStart() {
                    AdLogUtils.log(logTag, " onDownloadStart");
                    // Resetting here lets the finish callback be delivered again for a new
                    // download.
                    downloadFinished = false;
                    downloadInfo.mStatus = 0;
                    if (downloadListener != null) {
                        downloadListener.onDownloadStart(downloadInfo);
                    }
                }

                @Override
                public void onInstall() {
                    AdLogUtils.log(logTag, " onInstalled");
                    downloadInfo.mStatus = 5;
                    if (downloadListener != null) {
                        downloadListener.onInstalled();
                    }
                }
            });
        }
    }

    @Override
    public void setInterstitialInteractionListener(final IWifiInterstitialExpress.InterstitialInteractionListener interactionListener) {
        // Stored before the material check because notifyRenderSuccess and notifyRenderFail read
        // this field, not the wrapper.
        this.interactionListener = interactionListener;
        if (materialObj != null) {
            materialObj.setInterstitialInteractionListener(new com.zm.adxsdk.protocol.api.interfaces.InterstitialInteractionListener() {
                @Override
                public void onClick(View view) {
                    if (interactionListener != null) {
                        interactionListener.onClick(view);
                    }
                }

                @Override
                public void onClose() {
                    if (interactionListener != null) {
                        interactionListener.onClose();
                    }
                }

                @Override
                public void onShow() {
                    if (interactionListener != null) {
                        interactionListener.onShow();
                    }
                    // Recorded after the caller's onShow, using the material and this ad's request
                    // and scene identifiers.
                    AdxPAdManager.recordReplay(materialObj, getCrequestId(), getAdSceneId(), getAdSceneType(), getSdkType(), getAdStrategy(), getTitle());
                }

                @Override
                public void onShowFailed(int errorCode, String errorMsg) {
                    if (interactionListener != null) {
                        interactionListener.onShowFail(errorCode, errorMsg);
                    }
                }
            });
        }
        // Registering the listener retries rendering, because outcomes produced while no listener
        // was set were dropped without being marked as sent.
        if (isRenderSuppressed()) {
            return;
        }
        renderIfReady();
    }


    @Override
    public void setRewardListener(WfRewardListener listener) {
        super.setRewardListener(listener);
        if (materialObj != null) {
            materialObj.setRewardListener((com.zm.adxsdk.protocol.api.interfaces.WfRewardListener) (rewarded, type, bundle) -> listener.onReward(rewarded, type, bundle));
        }
    }

    @Override
    public void setVideoListener(WfVideoListener listener) {
        if (materialObj != null) {
            if (videoListenerAdapter == null) {
                videoListenerAdapter = new VideoListenerWrapper(listener);
                materialObj.setVideoListener(videoListenerAdapter);
            }
        }
    }

    @Override
    public Boolean showInterstitialAd(Activity activity) {
        if (materialObj != null) {
            // True only means the show request was handed to the material; the actual result
            // arrives through onShow or onShowFailed on the interaction listener.
            materialObj.showInterstitial(activity);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void updateInteractionInfo(int adxInteractionInfo) {
        if (materialObj != null) {
            materialObj.updateInteractionInfo(adxInteractionInfo);
        }
    }

    public final void renderIfReady() {
        // A client-cached ad counts as ready even if its material is missing or not ready, so it
        // always reports success.
        boolean isNotReady = (materialObj == null || materialObj != null && !materialObj.isReady());
        boolean isClientCache = isClientCache();
        if (isNotReady && !isClientCache) {
            notifyRenderFail();
        } else {
            notifyRenderSuccess();
        }
    }

    public final void notifyRenderSuccess() {
        // Returns without delivering once either outcome has been sent.
        if (renderNotified != null && renderNotified.get()) {
            return;
        }
        if (interactionListener != null) { // render success回调属于setInteractionListener的回调
            // The flag is set before the callback, so a call made from inside onRenderSuccess
            // delivers nothing more; with no listener nothing is recorded.
            if (renderNotified != null) {
                renderNotified.set(true);
            }
            interactionListener.onRenderSuccess();
        }
    }

    /**
     * Returns this for chaining; a non-zero delay lifts render suppression for later render calls.
     */
    public AdxpInterstitialAd setShowDelay(int showDelay) {
        this.showDelay = showDelay;
        return this;
    }

    /**
     * Mirrors notifyRenderSuccess and shares its flag, so a failure after a success, or the
     * reverse, is dropped.
     */
    public final void notifyRenderFail() {
        if (renderNotified != null && renderNotified.get()) {
            return;
        }
        if (interactionListener != null) { // render fail回调属于setInteractionListener的回调
            if (renderNotified != null) {
                renderNotified.set(true);
            }
            interactionListener.onRenderFail("render fail");
        }
    }
}
