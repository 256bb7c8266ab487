package com.zennora.business.potocol.sdk.base.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zennora.business.potocol.api.IWifiAd;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.WifiImage;
import com.zennora.business.potocol.sdk.base.ad.listener.WfActionHandler;
import com.zennora.business.potocol.sdk.base.ad.listener.WfFavoriteListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfRewardListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfTwinsInteractionListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfVideoListener;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One loaded ad of any network, as the aggregation layer keeps it: the network's material object,
 * the strategy it was loaded for, its price, the creative's texts and urls, and the report flags
 * of its life. Subclasses per network and ad type read the material and answer the ad type's
 * interface.
 *
 * @param <T> the network's material (loaded ad object)
 * @param <K> the view type the ad renders into
 * @param <V> extension
 */
public abstract class AbstractAds<T, K, V> implements IWifiAd {
    private static final Map<String, Integer> sRecommendCounts = new ConcurrentHashMap<>();

    /**
     * When this object was made; cache age and expiry count from it.
     */
    public long createTime = System.currentTimeMillis();
    public T materialObj;
    public AdStrategy adStrategy;
    /**
     * The request scene name (the strategy's "from"), also the log tag of the ad.
     */
    public String from;
    /**
     * Values the network gives beside the material, read by getExtra.
     */
    public HashMap<String, Object> extOutInfo;
    public HashMap<String, Object> extraInfo;
    public WfActionHandler actionHandler;
    public WfFavoriteListener favoriteListener;
    public WfRewardListener rewardListener;
    public WfVideoListener videoListener;
    public WfTwinsInteractionListener twinsInteractionListener;
    public boolean showed;
    public int shopAdType;

    public String adDi;
    public String adSrc;
    public int adLevel;
    public int adBlockType;
    public String adSceneName;
    public String adxDspId;
    public String adxSid;
    public AbstractAds adxWithTwinsAds;
    public AbstractAds twinsAds;
    public int haveTwinsAd;
    public int isTwinsAd;
    public String appName;
    public String packageName;
    public String title;
    public String description;
    public String appIcon;
    public String imageUrl;
    public String videoUrl;
    public String materialUrl;
    public String materialSize;
    public int materialType;
    public String downloadUrl;
    public String landingUrl;
    public String deepLinkUrl;
    public String marketUrl;
    public String filterTitle;
    public String filterUrl;
    public String blockWordMsg;
    public int blockWordType;
    public boolean blocked;
    public boolean cacheAd;
    public int clientCache;
    public int clickBtnType;
    public int clickType;
    public String crequestId;
    public String originalRequestId;
    public String sdkRequestId;
    public String sdkShowId;
    public String sdkTagId;
    public long sdkRequestTime;
    public long materialCacheTime;
    public int ecpm;
    public float ecpmFactor;
    public int floorPrice;
    public String bidId;
    public String itb;
    public String adjustRealBid;
    public String winAdEcpm;
    public String winPackageName;
    public int winSdkType;
    public String winTitle;
    public boolean bidReported;
    public boolean showReported;
    public boolean noShowReported;
    public boolean onePixShowReported;
    public boolean showEffectiveReported;
    public boolean hitFrequencyCap;
    public boolean disableCpmFilter;
    public int index;
    public int ctrId;
    public int videOrImage;
    public boolean supportDownLoaderMonitor;
    public boolean endCardShow;
    public int endCardType;
    public boolean showVideoCover;
    public boolean showVideoProgress;
    public int videoProgressPosition;
    public boolean videoReplay;
    public int videoTheme;
    public int videoScaleType;

    public String getAdDi() {
        return adDi;
    }

    public void setAdDi(String adDi) {
        this.adDi = adDi;
    }

    public String getAdSrc() {
        return adSrc;
    }

    public void setAdSrc(String adSrc) {
        this.adSrc = adSrc;
    }

    public int getAdLevel() {
        return adLevel;
    }

    public void setAdLevel(int adLevel) {
        this.adLevel = adLevel;
    }

    public int getAdBlockType() {
        return adBlockType;
    }

    public void setAdBlockType(int adBlockType) {
        this.adBlockType = adBlockType;
    }

    public void setAdSceneName(String adSceneName) {
        this.adSceneName = adSceneName;
    }

    public String getAdxDspId() {
        return adxDspId;
    }

    public void setAdxDspId(String adxDspId) {
        this.adxDspId = adxDspId;
    }

    public String getAdxSid() {
        return adxSid;
    }

    public void setAdxSid(String adxSid) {
        this.adxSid = adxSid;
    }

    public AbstractAds getAdxWithTwinsAds() {
        return adxWithTwinsAds;
    }

    public void setAdxWithTwinsAds(AbstractAds adxWithTwinsAds) {
        this.adxWithTwinsAds = adxWithTwinsAds;
    }

    public AbstractAds getTwinsAds() {
        return twinsAds;
    }

    public void setTwinsAds(AbstractAds twinsAds) {
        this.twinsAds = twinsAds;
    }

    public int getHaveTwinsAd() {
        return haveTwinsAd;
    }

    public void setHaveTwinsAd(int haveTwinsAd) {
        this.haveTwinsAd = haveTwinsAd;
    }

    public int getIsTwinsAd() {
        return isTwinsAd;
    }

    public void setIsTwinsAd(int isTwinsAd) {
        this.isTwinsAd = isTwinsAd;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public void setMaterialSize(String materialSize) {
        this.materialSize = materialSize;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public void setMarketUrl(String marketUrl) {
        this.marketUrl = marketUrl;
    }

    public String getFilterTitle() {
        return filterTitle;
    }

    public void setFilterTitle(String filterTitle) {
        this.filterTitle = filterTitle;
    }

    public String getFilterUrl() {
        return filterUrl;
    }

    public void setFilterUrl(String filterUrl) {
        this.filterUrl = filterUrl;
    }

    public String getBlockWordMsg() {
        return blockWordMsg;
    }

    public void setBlockWordMsg(String blockWordMsg) {
        this.blockWordMsg = blockWordMsg;
    }

    public int getBlockWordType() {
        return blockWordType;
    }

    public void setBlockWordType(int blockWordType) {
        this.blockWordType = blockWordType;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isCacheAd() {
        return cacheAd;
    }

    public void setCacheAd(boolean cacheAd) {
        this.cacheAd = cacheAd;
    }

    public int getClickBtnType() {
        return clickBtnType;
    }

    public void setClickBtnType(int clickBtnType) {
        this.clickBtnType = clickBtnType;
    }

    public String getCrequestId() {
        return crequestId;
    }

    public void setCrequestId(String crequestId) {
        this.crequestId = crequestId;
    }

    public String getOriginalRequestId() {
        return originalRequestId;
    }

    public void setOriginalRequestId(String originalRequestId) {
        this.originalRequestId = originalRequestId;
    }

    public String getSdkRequestId() {
        return sdkRequestId;
    }

    public void setSdkRequestId(String sdkRequestId) {
        this.sdkRequestId = sdkRequestId;
    }

    public String getSdkShowId() {
        return sdkShowId;
    }

    public void setSdkShowId(String sdkShowId) {
        this.sdkShowId = sdkShowId;
    }

    public String getSdkTagId() {
        return sdkTagId;
    }

    public void setSdkTagId(String sdkTagId) {
        this.sdkTagId = sdkTagId;
    }

    public long getSdkRequestTime() {
        return sdkRequestTime;
    }

    public void setSdkRequestTime(long sdkRequestTime) {
        this.sdkRequestTime = sdkRequestTime;
    }

    public long getMaterialCacheTime() {
        return materialCacheTime;
    }

    public void setMaterialCacheTime(long materialCacheTime) {
        this.materialCacheTime = materialCacheTime;
    }

    public int getEcpm() {
        return ecpm;
    }

    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    public float getEcpmFactor() {
        return ecpmFactor;
    }

    public void setEcpmFactor(float ecpmFactor) {
        this.ecpmFactor = ecpmFactor;
    }

    public int getFloorPrice() {
        return floorPrice;
    }

    public void setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
    }

    public String getWinAdEcpm() {
        return winAdEcpm;
    }

    public void setWinAdEcpm(String winAdEcpm) {
        this.winAdEcpm = winAdEcpm;
    }

    public String getWinPackageName() {
        return winPackageName;
    }

    public void setWinPackageName(String winPackageName) {
        this.winPackageName = winPackageName;
    }

    public int getWinSdkType() {
        return winSdkType;
    }

    public void setWinSdkType(int winSdkType) {
        this.winSdkType = winSdkType;
    }

    public String getWinTitle() {
        return winTitle;
    }

    public void setWinTitle(String winTitle) {
        this.winTitle = winTitle;
    }

    public boolean isBidReported() {
        return bidReported;
    }

    public void setBidReported(boolean bidReported) {
        this.bidReported = bidReported;
    }

    public boolean isShowReported() {
        return showReported;
    }

    public void setShowReported(boolean showReported) {
        this.showReported = showReported;
    }

    public boolean isNoShowReported() {
        return noShowReported;
    }

    public void setNoShowReported(boolean noShowReported) {
        this.noShowReported = noShowReported;
    }

    public boolean isOnePixShowReported() {
        return onePixShowReported;
    }

    public void setOnePixShowReported(boolean onePixShowReported) {
        this.onePixShowReported = onePixShowReported;
    }

    public boolean isShowEffectiveReported() {
        return showEffectiveReported;
    }

    public void setShowEffectiveReported(boolean showEffectiveReported) {
        this.showEffectiveReported = showEffectiveReported;
    }

    public boolean isHitFrequencyCap() {
        return hitFrequencyCap;
    }

    public void setHitFrequencyCap(boolean hitFrequencyCap) {
        this.hitFrequencyCap = hitFrequencyCap;
    }

    public boolean isDisableCpmFilter() {
        return disableCpmFilter;
    }

    public void setDisableCpmFilter(boolean disableCpmFilter) {
        this.disableCpmFilter = disableCpmFilter;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCtrId() {
        return ctrId;
    }

    public void setCtrId(int ctrId) {
        this.ctrId = ctrId;
    }

    public int getVideOrImage() {
        return videOrImage;
    }

    public void setVideOrImage(int videOrImage) {
        this.videOrImage = videOrImage;
    }

    public boolean isSupportDownLoaderMonitor() {
        return supportDownLoaderMonitor;
    }

    public void setSupportDownLoaderMonitor(boolean supportDownLoaderMonitor) {
        this.supportDownLoaderMonitor = supportDownLoaderMonitor;
    }

    public boolean isEndCardShow() {
        return endCardShow;
    }

    public void setEndCardShow(boolean endCardShow) {
        this.endCardShow = endCardShow;
    }

    public int getEndCardType() {
        return endCardType;
    }

    public void setEndCardType(int endCardType) {
        this.endCardType = endCardType;
    }

    public boolean isShowVideoCover() {
        return showVideoCover;
    }

    public void setShowVideoCover(boolean showVideoCover) {
        this.showVideoCover = showVideoCover;
    }

    public boolean isShowVideoProgress() {
        return showVideoProgress;
    }

    public void setShowVideoProgress(boolean showVideoProgress) {
        this.showVideoProgress = showVideoProgress;
    }

    public int getVideoProgressPosition() {
        return videoProgressPosition;
    }

    public void setVideoProgressPosition(int videoProgressPosition) {
        this.videoProgressPosition = videoProgressPosition;
    }

    public boolean isVideoReplay() {
        return videoReplay;
    }

    public void setVideoReplay(boolean videoReplay) {
        this.videoReplay = videoReplay;
    }

    public int getVideoTheme() {
        return videoTheme;
    }

    public void setVideoTheme(int videoTheme) {
        this.videoTheme = videoTheme;
    }

    public int getVideoScaleType() {
        return videoScaleType;
    }

    public void setVideoScaleType(int videoScaleType) {
        this.videoScaleType = videoScaleType;
    }

    // ---- strategy and request ----

    public AdStrategy getAdStrategy() {
        return adStrategy;
    }

    /**
     * Takes the strategy the ad was loaded for; its scene name becomes the ad's log tag.
     */
    public void setAdStrategy(AdStrategy adStrategy) {
        this.adStrategy = adStrategy;
        if (adStrategy != null) {
            this.from = adStrategy.getFrom();
        }
    }

    public String getFrom() {
        return from;
    }

    public void setMaterialObj(T materialObj) {
        this.materialObj = materialObj;
    }

    public T getMaterialObj() {
        return materialObj;
    }

    @Override
    public int getSdkType() {
        return adStrategy != null ? adStrategy.getAdSdkType() : 0;
    }

    public boolean isWifiSdk() {
        return getSdkType() == 2;
    }

    public int getBidType() {
        return adStrategy != null ? adStrategy.getBidType() : 0;
    }

    @Override
    public String getAdSceneId() {
        return adStrategy != null && adStrategy.getAdSceneId() != null ? adStrategy.getAdSceneId() : "";
    }

    public String getAdSceneName() {
        if (adSceneName != null) {
            return adSceneName;
        }
        return adStrategy != null && adStrategy.getAdSceneName() != null ? adStrategy.getAdSceneName() : "";
    }

    @Override
    public String getScene() {
        return getAdSceneName();
    }

    /**
     * The ad type of the request (1 native, 2 splash, 3 interstitial, 4 banner, 5 reward, 6 draw).
     */
    public int getAdSceneType() {
        return adStrategy != null ? adStrategy.getAdSceneType() : 0;
    }

    public int getAdSlotType() {
        return adStrategy != null ? adStrategy.getSlotType() : 0;
    }

    public String getChannelId() {
        return adStrategy != null ? adStrategy.getChannelId() : "";
    }

    public int getLoadType() {
        return adStrategy != null ? adStrategy.getLoadType() : 0;
    }

    public String getOutRequestId() {
        return adStrategy != null ? adStrategy.getOutRequestId() : "";
    }

    public int getRatio() {
        return adStrategy != null ? adStrategy.getRatio() : 0;
    }

    public String getTemplate() {
        if (extraInfo != null && extraInfo.get("express_type") != null) {
            return String.valueOf(extraInfo.get("express_type"));
        }
        return "";
    }

    @Override
    public int getTemplateId() {
        try {
            return TextUtils.isEmpty(getTemplate()) ? 0 : Integer.parseInt(getTemplate());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String getAdCode() {
        return getAdDi();
    }

    // ---- price ----

    @Override
    public String getECPM() {
        return String.valueOf(getEcpm());
    }

    /**
     * The price the ad bids with: its ecpm weighted by the strategy's factor, when one is set.
     */
    public int getBidECpm() {
        return ecpmFactor > 0 ? (int) (ecpm * ecpmFactor) : ecpm;
    }

    public int getRealEcpm() {
        return ecpm;
    }

    public int getMinEcpm() {
        return 0;
    }

    public int getMaxCpm() {
        return 0;
    }

    public int getMaxCpmDiff() {
        return 0;
    }

    public int getDealType() {
        return 0;
    }

    public boolean isBrandDeal() {
        return getDealType() == 1;
    }

    public float getPtcr() {
        return 0f;
    }

    public void setAutoCtr(float ctr) {
    }

    public void updateInteractionInfo(int interactionInfo) {
    }

    public int getAdxTemplateId() {
        return 0;
    }

    public int getAdxSubTemplateId() {
        return 0;
    }

    public int getSmartRankType() {
        return 0;
    }

    public int getSmartRankSubType() {
        return 0;
    }

    public int getSmartRankPriority() {
        return 0;
    }

    public String getSmartRankPkg() {
        return "";
    }

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public String getItb() {
        return itb;
    }

    public void setItb(String itb) {
        this.itb = itb;
    }

    public void setAdjustRealBid(String adjustRealBid) {
        this.adjustRealBid = adjustRealBid;
    }

    /**
     * What goes with a lost bid to the network (the bid id).
     */
    public String getBidFailExtra() {
        return bidId;
    }

    public void onBidSuccess(String biddingPrice, String adxId, String buyerId, String equalPrice) {
    }

    public void onBidFail(String reason, String adxId) {
    }

    // ---- creative ----

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAppName() {
        return appName;
    }

    @Override
    public String getPackageName() {
        return packageName != null ? packageName : "";
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public String getMaterialSize() {
        return materialSize;
    }

    @Override
    public String getDeepLinkUrl() {
        return deepLinkUrl != null ? deepLinkUrl : "";
    }

    @Override
    public String getMarketUrl() {
        return marketUrl != null ? marketUrl : "";
    }

    public List<WifiImage> getImageList() {
        return null;
    }

    public int getImageMode() {
        return 0;
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    /**
     * Reviewer count of the promoted app as the network gives it; 0 when it gives none.
     */
    public int getShopAdType() {
        return shopAdType;
    }

    /**
     * The network's shop (e-commerce) ad kind; 0 for an ordinary ad.
     */
    public void setShopAdType(int shopAdType) {
        this.shopAdType = shopAdType;
    }

    public int getRecommendCount() {
        return 0;
    }

    public String getCnewsId() {
        return sdkRequestId;
    }

    /**
     * Identifies one shown creative across loads: the network's show id, else its request id.
     */
    public String getUniqueShowId() {
        return !TextUtils.isEmpty(sdkShowId) ? sdkShowId : sdkRequestId;
    }

    public boolean isDeepLinkAd() {
        return !TextUtils.isEmpty(deepLinkUrl);
    }

    public boolean isDownloadAd() {
        return !TextUtils.isEmpty(downloadUrl);
    }

    /**
     * 1 for a download ad, 0 otherwise.
     */
    public int isDownloadAdType() {
        return isDownloadAd() ? 1 : 0;
    }

    public int getClickType() {
        return clickType;
    }

    @Override
    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    /**
     * Whether the ad came from the client cache (clientCache 1).
     */
    public boolean isClientCache() {
        return clientCache == 1;
    }

    public void setClientCache(int clientCache) {
        this.clientCache = clientCache;
    }

    public boolean isPreView() {
        return extOutInfo != null && Boolean.TRUE.equals(extOutInfo.get("preview"));
    }

    public boolean isForceAd() {
        return extOutInfo != null && Boolean.TRUE.equals(extOutInfo.get("forceAd"));
    }

    public HashMap<String, Object> getExtOutInfo() {
        return extOutInfo;
    }

    @Override
    public Object getExtra(String key) {
        if (extOutInfo != null && extOutInfo.containsKey(key)) {
            return extOutInfo.get(key);
        }
        return extraInfo != null ? extraInfo.get(key) : null;
    }

    @Override
    public void setExtraInfo(HashMap<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    // ---- cache and life ----

    /**
     * Expired once older than the network's cache time for this ad type (seconds, from the platform
     * config). A network without a cache time never expires.
     */
    public boolean isExpired() {
        int seconds = AdConfigStatic.getPlatformExpireTime(getAdSceneType(), getSdkType());
        if (seconds <= 0) {
            return false;
        }
        return System.currentTimeMillis() - createTime > seconds * 1000L;
    }

    /**
     * Whether this network may keep this ad type in the cache ("<sdk>_cache_enable_<type>").
     */
    public boolean getCacheEnableToggle() {
        return AdConfigStatic.getConfigToggle(getSdkType() + "_cache_enable_" + getAdSceneType(), true);
    }

    public boolean isReady() {
        return materialObj != null && !isExpired();
    }

    /**
     * Called when the network reports the ad cannot be shown after all.
     */
    public void readyFail() {
        materialObj = null;
    }

    public boolean isShowed() {
        return showed;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }

    public void showAd(ViewGroup container) {
    }

    public void onDestroy() {
        materialObj = null;
    }

    public void onAdDislikeClickFinal() {
    }

    public void onShakeDismiss() {
    }

    public void deleteDownload() {
    }

    @Override
    public String getAdsBlockedConfigWords(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        String[] texts = {getTitle(), getDescription(), getAppName()};
        for (String word : list) {
            if (TextUtils.isEmpty(word)) {
                continue;
            }
            for (String text : texts) {
                if (text != null && text.contains(word)) {
                    return word;
                }
            }
        }
        return "";
    }

    // ---- listeners ----

    public void setActionHandler(WfActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    @Override
    public void executeAction(String action, Map<String, Object> map) {
        if (actionHandler != null) {
            actionHandler.executeAction(action, map);
        }
    }

    @Override
    public WfFavoriteListener getFavoriteListener() {
        return favoriteListener;
    }

    @Override
    public void setFavoriteListener(WfFavoriteListener favoriteListener) {
        this.favoriteListener = favoriteListener;
    }

    @Override
    public void setRewardListener(WfRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    public void setVideoListener(WfVideoListener listener) {
        this.videoListener = listener;
    }

    public void setTwinsInteractionListener(WfTwinsInteractionListener twinsInteractionListener) {
        this.twinsInteractionListener = twinsInteractionListener;
    }

    /**
     * The companion ad's material; none unless the network has twins ads.
     */
    @SuppressWarnings("unchecked")
    public T getTwinsMaterialObj() {
        return twinsAds != null ? (T) twinsAds.materialObj : null;
    }

    public View getTwinsView(Context context) {
        return null;
    }

    /**
     * Reviewer count shown for an app ad: the network's count when it gives one, else a number
     * from min to max (step unit) kept per package for the session.
     */
    public static int getRecommendCount(IWifiNative ad, int min, int max, int unit) {
        if (ad != null && ad.getRecommendCount() > 0) {
            return ad.getRecommendCount();
        }
        String key = ad != null ? ad.getPackageName() + "|" + ad.getTitle() : "";
        Integer count = sRecommendCounts.get(key);
        if (count == null) {
            int step = Math.max(1, unit);
            int steps = Math.max(0, (max - min) / step);
            count = min + new Random().nextInt(steps + 1) * step;
            sRecommendCounts.put(key, count);
        }
        return count;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{adDi=" + adDi + ", sdkType=" + getSdkType() + ", ecpm=" + ecpm
                + ", title=" + title + ", scene=" + getAdSceneId() + "}";
    }
}
