package com.zennora.business.core.report;

import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.report.BaseReport;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;

import java.util.Map;

/**
 * An ad dropped by a filter, with the filter's name and code.
 */
public class AdFilterReport extends BaseReport {
    public final AbstractAds ads;
    public String filterInfo;
    public int filterCode;

    public AdFilterReport(AdStrategy strategy, AbstractAds ads) {
        super(strategy);
        this.ads = ads;
    }

    public AdFilterReport setFilterInfo(String filterInfo) {
        this.filterInfo = filterInfo;
        return this;
    }

    public AdFilterReport setFilterCode(int filterCode) {
        this.filterCode = filterCode;
        return this;
    }

    @Override
    public void assembleExtraParams(Map<String, Object> map) {
        ReportFields.putAd(map, ads);
        if (ads != null) {
            map.put("blockType", ads.getAdBlockType());
            map.put("block_msg", ads.getBlockWordMsg() != null ? ads.getBlockWordMsg() : "");
        }
        map.put("sensitivewords", filterInfo != null ? filterInfo : "");
        map.put("code", String.valueOf(filterCode));
    }
}
