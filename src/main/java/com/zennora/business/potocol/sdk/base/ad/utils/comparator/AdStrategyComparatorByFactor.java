package com.zennora.business.potocol.sdk.base.ad.utils.comparator;

public class AdStrategyComparatorByFactor {
}
