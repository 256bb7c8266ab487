package com.zennora.business.core.strategy;

public class StrategyEncoder {
}
