package com.zennora.business.potocol.sdk.base.strategy;

public interface AdStrategy {
}
