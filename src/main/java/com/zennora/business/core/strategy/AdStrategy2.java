package com.zennora.business.core.strategy;

public interface AdStrategy2 {
}
