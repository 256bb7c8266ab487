package com.zennora.business.core.strategy.comparator;

import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A scene's strategies put those of sdk type 2 first.
 */
public class AdSdkTypeComparatorTest {

    private static AdStrategy strategy(int adSdkType) {
        AdStrategy strategy = new AdStrategy();
        strategy.setAdSdkType(adSdkType);
        return strategy;
    }

    // Fault: two strategies of the same kind never compared equal, so the sort reversed the given order of the others.
    @Test
    public void typeTwoGoesFirstAndTheOthersKeepTheirOrder() {
        AdStrategy first = strategy(5);
        AdStrategy second = strategy(1);
        AdStrategy typeTwo = strategy(2);
        List<AdStrategy> strategies = new ArrayList<>(List.of(first, second, typeTwo));

        Collections.sort(strategies, new AdSdkTypeComparator());

        assertEquals(List.of(typeTwo, first, second), strategies);
    }
}
