package com.zennora.business.core.strategy.type;

public class AdSelector {
}
