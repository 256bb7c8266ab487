package com.zennora.business.potocol.sdk.base.ad.utils.comparator;

import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;

import java.util.Comparator;

/**
 * Orders strategies for the bid queue: highest factor-weighted price first (the realtime price
 * for bidding slots, the configured ecpm for fixed ones), then lower priority number, then ad
 * code. Only strategies of the same ad code and price compare equal.
 */
public class AdStrategyComparatorByFactor implements Comparator<AdStrategy> {

    private static int price(AdStrategy s) {
        if (s.isFixCpm()) {
            return s.getEcpmFactor() > 0 ? (int) (s.getEcpm() * s.getEcpmFactor()) : s.getEcpm();
        }
        return s.getRtbCpmByFactor();
    }

    @Override
    public int compare(AdStrategy s1, AdStrategy s2) {
        if (s1 == s2) {
            return 0;
        }
        if (s1 == null) {
            return 1;
        }
        if (s2 == null) {
            return -1;
        }
        int byPrice = Integer.compare(price(s2), price(s1));
        if (byPrice != 0) {
            return byPrice;
        }
        int byPriority = Integer.compare(s1.getPriority(), s2.getPriority());
        if (byPriority != 0) {
            return byPriority;
        }
        String c1 = s1.getAdCode() != null ? s1.getAdCode() : "";
        String c2 = s2.getAdCode() != null ? s2.getAdCode() : "";
        return c1.compareTo(c2);
    }
}
