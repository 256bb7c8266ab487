package com.zennora.business.core.strategy.callback;

/**
 * Gives the sense id that ties one load's bid reports together.
 */
public interface SenseIdSource {
    String getSenseId();
}
