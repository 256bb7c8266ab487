package com.zennora.business.core.strategy.comparator;

import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;

import java.util.Comparator;

/**
 * sdk类型排序，adSdkType为2的排在前面
 *
 */
public class AdSdkTypeComparator implements Comparator<AdStrategy> {

    @Override
    public int compare(AdStrategy strategy1, AdStrategy strategy2) {
        if (strategy1 == null || strategy2 == null) {
            return -1;
        }
        // Two strategies of type 2, or two of other types, return 0, so a stable sort keeps
        // their order.
        return Boolean.compare(strategy2.getAdSdkType() == 2, strategy1.getAdSdkType() == 2);
    }
}
