package com.zennora.business.core.report;

import com.zennora.business.potocol.sdk.IAdParams;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.report.BaseReport;

import java.util.Map;

/**
 * An event of the caller's own ad request (trigger, request, result), before or above any network
 * strategy: the request's params plus the outcome.
 */
public class AdTriggerReport extends BaseReport {
    public final IAdParams adParams;
    public AbstractAds ads;
    public String scene;
    public int status;
    public int sdkVersion;
    public String extra;
    public long costTime = -1;

    public AdTriggerReport(IAdParams adParams) {
        super(null);
        this.adParams = adParams;
    }

    public AdTriggerReport setAds(AbstractAds ads) {
        this.ads = ads;
        return this;
    }

    public AdTriggerReport setScene(String scene) {
        this.scene = scene;
        return this;
    }

    public AdTriggerReport setStatus(int status) {
        this.status = status;
        return this;
    }

    public AdTriggerReport setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public AdTriggerReport setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public AdTriggerReport setCostTime(long costTime) {
        this.costTime = costTime;
        return this;
    }

    @Override
    public void assembleExtraParams(Map<String, Object> map) {
        if (adParams != null) {
            map.put("adSenseId", ReportFields.nonNull(adParams.getAdSenseId()));
            map.put("adType", adParams.getAdSenseType());
            map.put("originAdType", adParams.getOriginAdSenseType());
            map.put("channelId", ReportFields.nonNull(adParams.getChannelId()));
            map.put("loadType", adParams.getLoadType());
            map.put("originalRequestId", ReportFields.nonNull(adParams.getReqId()));
        }
        ReportFields.putAd(map, ads);
        map.put("scene", ReportFields.nonNull(scene));
        map.put("status", status);
        map.put("sdkVer", sdkVersion);
        if (extra != null) {
            map.put("extra", extra);
        }
        if (costTime != -1) {
            map.put("costTime", costTime);
        }
    }
}
