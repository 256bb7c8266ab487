package com.zennora.business.potocol.sdk.base.strategy;

import com.zennora.business.potocol.sdk.base.ad.model.AdMultiPrice;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One network slot of a scene's strategy: which network (sdk type) and ad code to ask, how it is
 * priced (bid type, ecpm, levels) and, once a request picks it, that request's values (scene, ids,
 * load type). copy() gives each request its own instance.
 */
public class AdStrategy implements Cloneable {
    public String adCode;
    public int adSdkType;
    public String adSrc;
    public int adCount;
    public int adSize;
    public int bidType;
    public int ecpm;
    public float ecpmFactor;
    public int ecpmLevel;
    public int priority;
    public int ratio;
    public int renderType;
    public int slotType;
    public String style;
    public List<AdMultiPrice> cpmLevelMap;
    public int rtbCpm;
    public String bidId;
    public int clientCache;
    public int reqUseType;
    public long adRequestTime;
    public String adSceneId;
    public String adSceneName;
    public int adSceneType;
    public int originAdSenseType;
    public String from;
    public boolean catchMaterial;
    public String channelId;
    public int loadType;
    public String outRequestId;
    public String originalRequestId;
    public String cRequestId;
    public HashMap<String, Object> extInfoMap;
    public Map<String, Object> adLinkRecordMap;
    public int startUpType;
    public String taiChiValue;
    public String sdkVersion;
    public boolean priceFilterSupportCache;
    public List<String> targetSlotId;
    public List<String> targetMaterialType;

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public int getAdSdkType() {
        return adSdkType;
    }

    public void setAdSdkType(int adSdkType) {
        this.adSdkType = adSdkType;
    }

    public String getAdSrc() {
        return adSrc;
    }

    public void setAdSrc(String adSrc) {
        this.adSrc = adSrc;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getAdSize() {
        return adSize;
    }

    public void setAdSize(int adSize) {
        this.adSize = adSize;
    }

    public int getBidType() {
        return bidType;
    }

    public void setBidType(int bidType) {
        this.bidType = bidType;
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

    public int getEcpmLevel() {
        return ecpmLevel;
    }

    public void setEcpmLevel(int ecpmLevel) {
        this.ecpmLevel = ecpmLevel;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public int getSlotType() {
        return slotType;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public List<AdMultiPrice> getCpmLevelMap() {
        return cpmLevelMap;
    }

    public void setCpmLevelMap(List<AdMultiPrice> cpmLevelMap) {
        this.cpmLevelMap = cpmLevelMap;
    }

    public int getRtbCpm() {
        return rtbCpm;
    }

    public void setRtbCpm(int rtbCpm) {
        this.rtbCpm = rtbCpm;
    }

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public int getClientCache() {
        return clientCache;
    }

    public void setClientCache(int clientCache) {
        this.clientCache = clientCache;
    }

    public int getReqUseType() {
        return reqUseType;
    }

    public void setReqUseType(int reqUseType) {
        this.reqUseType = reqUseType;
    }

    public long getAdRequestTime() {
        return adRequestTime;
    }

    public void setAdRequestTime(long adRequestTime) {
        this.adRequestTime = adRequestTime;
    }

    public String getAdSceneId() {
        return adSceneId;
    }

    public void setAdSceneId(String adSceneId) {
        this.adSceneId = adSceneId;
    }

    public String getAdSceneName() {
        return adSceneName;
    }

    public void setAdSceneName(String adSceneName) {
        this.adSceneName = adSceneName;
    }

    public int getAdSceneType() {
        return adSceneType;
    }

    public void setAdSceneType(int adSceneType) {
        this.adSceneType = adSceneType;
    }

    public int getOriginAdSenseType() {
        return originAdSenseType;
    }

    public void setOriginAdSenseType(int originAdSenseType) {
        this.originAdSenseType = originAdSenseType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public boolean isCatchMaterial() {
        return catchMaterial;
    }

    public void setCatchMaterial(boolean catchMaterial) {
        this.catchMaterial = catchMaterial;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public String getOutRequestId() {
        return outRequestId;
    }

    public void setOutRequestId(String outRequestId) {
        this.outRequestId = outRequestId;
    }

    public String getOriginalRequestId() {
        return originalRequestId;
    }

    public void setOriginalRequestId(String originalRequestId) {
        this.originalRequestId = originalRequestId;
    }

    public String getCRequestId() {
        return cRequestId;
    }

    public void setcRequestId(String cRequestId) {
        this.cRequestId = cRequestId;
    }

    public HashMap<String, Object> getExtInfo() {
        return extInfoMap;
    }

    public void setExtInfoMap(HashMap<String, Object> extInfoMap) {
        this.extInfoMap = extInfoMap;
    }

    public Map<String, Object> getAdLinkRecordMap() {
        return adLinkRecordMap;
    }

    public void setAdLinkRecordMap(Map<String, Object> adLinkRecordMap) {
        this.adLinkRecordMap = adLinkRecordMap;
    }

    public int getStartUpType() {
        return startUpType;
    }

    public void setStartUpType(int startUpType) {
        this.startUpType = startUpType;
    }

    public String getTaiChiValue() {
        return taiChiValue;
    }

    public void setTaiChiValue(String taiChiValue) {
        this.taiChiValue = taiChiValue;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public boolean isPriceFilterSupportCache() {
        return priceFilterSupportCache;
    }

    /**
     * Whether cached ads of this scene still go through the floor-price filter.
     */
    public void setPriceFilterSupportCache(boolean support) {
        this.priceFilterSupportCache = support;
    }

    /**
     * Fixed-price slots (bid type 0 and 2) are not bid on.
     */
    public boolean isFixCpm() {
        return bidType == 0 || bidType == 2;
    }

    /**
     * Render type 2 is the network's template (express) rendering.
     */
    public boolean isExpressRender() {
        return renderType == 2;
    }

    /**
     * The slot's price level for fixed-price ads.
     */
    public int getAdLevelRank() {
        return ecpmLevel;
    }

    /**
     * The real-time price weighted by the slot's factor; the plain price when no factor is set.
     */
    public int getRtbCpmByFactor() {
        return ecpmFactor > 0 ? (int) (rtbCpm * ecpmFactor) : rtbCpm;
    }

    /**
     * The Adx slots a client-cache request targets; null when it targets none.
     */
    public List<String> getTargetSlotId() {
        return targetSlotId;
    }

    public void setTargetSlotId(List<String> targetSlotId) {
        this.targetSlotId = targetSlotId;
    }

    /**
     * The material types a client-cache request targets; null when it targets none.
     */
    public List<String> getTargetMaterialType() {
        return targetMaterialType;
    }

    public void setTargetMaterialType(List<String> targetMaterialType) {
        this.targetMaterialType = targetMaterialType;
    }

    /**
     * The request's values that go with the network request as extra content.
     */
    public JSONObject getEventExtra() {
        JSONObject extra = new JSONObject();
        try {
            extra.put("scene", from);
            extra.put("adSceneId", adSceneId);
            extra.put("channelId", channelId);
            extra.put("loadType", loadType);
            extra.put("outRequestId", outRequestId);
            extra.put("originalRequestId", originalRequestId);
            extra.put("startUpType", startUpType);
            extra.put("taichi", taiChiValue);
            extra.put("sdkVersion", sdkVersion);
            if (adLinkRecordMap != null) {
                extra.put("adLink", new JSONObject(adLinkRecordMap));
            }
        } catch (JSONException e) {
            // values are plain, put does not fail for them
        }
        return extra;
    }

    public AdStrategy copy() {
        try {
            AdStrategy copy = (AdStrategy) super.clone();
            if (extInfoMap != null) {
                copy.extInfoMap = new HashMap<>(extInfoMap);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "AdStrategy{adSrc=" + adSrc + ", adCode=" + adCode + ", sdkType=" + adSdkType + ", bidType=" + bidType
                + ", ecpm=" + ecpm + ", priority=" + priority + ", scene=" + adSceneId + "}";
    }
}
