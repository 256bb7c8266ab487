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
        // Only strategy2's type is read. The result is 1 only when it equals 2 and neither
        // argument is null.
        if (strategy1 != null && strategy2 != null && strategy2.getAdSdkType() == 2) {
            return 1;
        }
        return -1;
    }
}
