package com.zennora.business.core.report;

import com.zennora.business.potocol.sdk.base.ad.AbstractAds;

import java.util.Map;

/**
 * The fields every ad-level event carries about the ad itself.
 */
final class ReportFields {
    private ReportFields() {
    }

    static void putAd(Map<String, Object> map, AbstractAds ads) {
        if (ads == null) {
            return;
        }
        map.put("addi", nonNull(ads.getAdDi()));
        map.put("sdkType", ads.getSdkType());
        map.put("cpm", ads.getEcpm());
        map.put("bidcpm", ads.getBidECpm());
        map.put("cache_type", ads.isCacheAd() ? "1" : "0");
        map.put("client_cache", ads.isClientCache() ? "1" : "0");
        map.put("materialtype", ads.getImageMode());
        map.put("template", nonNull(ads.getTemplate()));
        map.put("title", nonNull(ads.getTitle()));
        map.put("pkg", nonNull(ads.getPackageName()));
        map.put("sdkRequestId", nonNull(ads.getSdkRequestId()));
        if (ads.isWifiSdk()) {
            map.put("adxSid", nonNull(ads.getAdxSid()));
            map.put("dspId", nonNull(ads.getAdxDspId()));
            map.put("smart_rank", nonNull(ads.getSmartRankPkg()));
            map.put("smartRankType", ads.getSmartRankType());
            map.put("smart_rank_sub_type", ads.getSmartRankSubType());
        }
    }

    static String nonNull(String s) {
        return s != null ? s : "";
    }
}
