package com.zennora.business.potocol.sdk.base.ad.filiters;

/**
 * One scene's frequency cap: an ad may not repeat within the last showIntervalCount displays;
 * titles shorter than minTitleLength are not capped.
 */
public class FrequencyCapInfo {
    public final FrequencyCapType capType;
    public final int showIntervalCount;
    public final int minTitleLength;

    public FrequencyCapInfo(FrequencyCapType capType, int showIntervalCount, int minTitleLength) {
        this.capType = capType != null ? capType : FrequencyCapType.TITLE;
        this.showIntervalCount = showIntervalCount;
        this.minTitleLength = minTitleLength;
    }

    @Override
    public String toString() {
        return "FrequencyCapInfo{type=" + capType + ", interval=" + showIntervalCount + ", minTitleLength=" + minTitleLength + "}";
    }
}
