package com.zennora.business.core.strategy;

import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;

import java.util.List;

/**
 * One scene's strategy as parsed from the server (or the default JSON): how the networks compete
 * (bid type), the load timeout, and the network slots.
 */
public class AdStrategyConfig {
    public int aSwitch;
    public int timeout;
    public AdConfig.SceneStrategy.BidType bidType = AdConfig.SceneStrategy.BidType.BID_TYPE_UNKNOWN;
    public int subBidType;
    public List<AdStrategy> strategies;
}
