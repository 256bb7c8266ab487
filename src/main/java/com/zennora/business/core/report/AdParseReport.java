package com.zennora.business.core.report;

import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.report.BaseReport;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;

import java.util.Map;

/**
 * A request-level event of one network request (request, parse, no-parse, timeout, cache).
 */
public class AdParseReport extends BaseReport {
    public final AbstractAds ads;
    public int result = -1;
    public long requestTime = -1;
    public int requestType;
    public String code;
    public String message;
    public String info;

    public AdParseReport(AdStrategy strategy) {
        this(strategy, null);
    }

    public AdParseReport(AdStrategy strategy, AbstractAds ads) {
        super(strategy);
        this.ads = ads;
        if (ads != null) {
            setOriginalRequestId(ads.getOriginalRequestId());
            setCrequestId(ads.getCrequestId());
        }
    }

    public AdParseReport setResult(int result) {
        this.result = result;
        return this;
    }

    public AdParseReport setRequestTime(long requestTime) {
        this.requestTime = requestTime;
        return this;
    }

    public AdParseReport setRequestType(int requestType) {
        this.requestType = requestType;
        return this;
    }

    public AdParseReport setCode(String code) {
        this.code = code;
        return this;
    }

    public AdParseReport setMessage(String message) {
        this.message = message;
        return this;
    }

    public AdParseReport setInfo(String info) {
        this.info = info;
        return this;
    }

    @Override
    public AdParseReport setCrequestId(String crequestId) {
        super.setCrequestId(crequestId);
        return this;
    }

    @Override
    public AdParseReport setOriginalRequestId(String originalRequestId) {
        super.setOriginalRequestId(originalRequestId);
        return this;
    }

    @Override
    public void assembleExtraParams(Map<String, Object> map) {
        ReportFields.putAd(map, ads);
        if (result != -1) {
            map.put("result", result);
        }
        if (requestTime != -1) {
            map.put("requestTime", requestTime);
        }
        if (requestType != 0) {
            map.put("requestType", requestType);
        }
        if (code != null) {
            map.put("code", code);
        }
        if (message != null) {
            map.put("msg", message);
        }
        if (info != null) {
            map.put("info", info);
        }
    }
}
