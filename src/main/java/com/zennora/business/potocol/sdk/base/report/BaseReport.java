package com.zennora.business.potocol.sdk.base.report;

import android.text.TextUtils;

import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * Payload shared by the ad events: the strategy (network, ad code, price, scene) and the request
 * ids. Subclasses add their fields in assembleExtraParams.
 */
public class BaseReport implements IReport {
    public final AdStrategy strategy;
    public String originalRequestId;
    public String crequestId;
    public String smartRankPkg = "";
    public int smartRankType;
    public int smartRankSubType;

    public BaseReport(AdStrategy strategy) {
        this.strategy = strategy;
    }

    public BaseReport setOriginalRequestId(String originalRequestId) {
        this.originalRequestId = originalRequestId;
        return this;
    }

    public BaseReport setCrequestId(String crequestId) {
        this.crequestId = crequestId;
        return this;
    }

    public BaseReport setSmartRank(String pkg, int type, int subType) {
        this.smartRankPkg = pkg != null ? pkg : "";
        this.smartRankType = type;
        this.smartRankSubType = subType;
        return this;
    }

    /**
     * Adds the event's own fields; none here.
     */
    public void assembleExtraParams(Map<String, Object> map) {
    }

    @Override
    public HashMap<String, Object> generateReportData() {
        HashMap<String, Object> map = new HashMap<>();
        if (strategy != null) {
            map.put("addi", nonNull(strategy.getAdCode()));
            map.put("adSrc", nonNull(strategy.getAdSrc()));
            map.put("sdkType", strategy.getAdSdkType());
            map.put("bidType", strategy.getBidType());
            map.put("ecpm", strategy.getEcpm());
            map.put("scene", nonNull(strategy.getFrom()));
            map.put("adSenseId", nonNull(strategy.getAdSceneId()));
            map.put("adType", strategy.getAdSceneType());
            map.put("channelId", nonNull(strategy.getChannelId()));
            map.put("loadType", strategy.getLoadType());
            if (TextUtils.isEmpty(crequestId)) {
                crequestId = strategy.getCRequestId();
            }
            if (TextUtils.isEmpty(originalRequestId)) {
                originalRequestId = strategy.getOriginalRequestId();
            }
        }
        map.put("requestId", nonNull(crequestId));
        map.put("originalRequestId", nonNull(originalRequestId));
        assembleExtraParams(map);
        return map;
    }

    protected static String nonNull(String s) {
        return s != null ? s : "";
    }
}
