package com.zennora.business.core.report;

import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.report.BaseReport;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;

import java.util.Map;

/**
 * An event about one loaded ad (show, click, play, download, ...): the strategy fields plus the
 * ad's price, creative and the event's own values.
 */
public class AdEventReport extends BaseReport {
    public final AbstractAds ads;
    public int clickType = -1;
    public String code;
    public int reason = -1;
    public Map<String, Object> extMap;

    public AdEventReport(AdStrategy strategy, AbstractAds ads) {
        super(strategy);
        this.ads = ads;
        if (ads != null) {
            setOriginalRequestId(ads.getOriginalRequestId());
            setCrequestId(ads.getCrequestId());
            setSmartRank(ads.getSmartRankPkg(), ads.getSmartRankType(), ads.getSmartRankSubType());
        }
    }

    public AdEventReport setClickType(int clickType) {
        this.clickType = clickType;
        return this;
    }

    public AdEventReport setCode(String code) {
        this.code = code;
        return this;
    }

    public AdEventReport setReason(int reason) {
        this.reason = reason;
        return this;
    }

    public AdEventReport setExtMap(Map<String, Object> extMap) {
        this.extMap = extMap;
        return this;
    }

    @Override
    public void assembleExtraParams(Map<String, Object> map) {
        ReportFields.putAd(map, ads);
        if (clickType != -1) {
            map.put("clickType", clickType);
        }
        if (code != null) {
            map.put("code", code);
        }
        if (reason != -1) {
            map.put("reason", reason);
        }
        if (extMap != null) {
            map.putAll(extMap);
        }
    }
}
