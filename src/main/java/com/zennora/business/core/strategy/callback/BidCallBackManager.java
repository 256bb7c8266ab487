package com.zennora.business.core.strategy.callback;

public class BidCallBackManager {
}
