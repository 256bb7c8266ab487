package com.zennora.business.core.report;

import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.report.BaseReport;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;

import java.util.Map;

/**
 * A bidding event of one ad: bid start, or its win/loss flag with the winning price.
 */
public class AdBidReport extends BaseReport {
    public final AbstractAds ads;
    public final String eventId;
    public String bidFlag;
    public String price;

    public AdBidReport(AdStrategy strategy, AbstractAds ads, String eventId) {
        super(strategy);
        this.ads = ads;
        this.eventId = eventId;
        if (ads != null) {
            setOriginalRequestId(ads.getOriginalRequestId());
            setCrequestId(ads.getCrequestId());
        }
    }

    public AdBidReport setBidFlag(String bidFlag) {
        this.bidFlag = bidFlag;
        return this;
    }

    public AdBidReport setPrice(String price) {
        this.price = price;
        return this;
    }

    @Override
    public void assembleExtraParams(Map<String, Object> map) {
        ReportFields.putAd(map, ads);
        if (bidFlag != null) {
            map.put("bidFlag", bidFlag);
        }
        if (price != null) {
            map.put("winPrice", price);
        }
        if (ads != null && ads.getBidId() != null) {
            map.put("bidId", ads.getBidId());
        }
    }
}
