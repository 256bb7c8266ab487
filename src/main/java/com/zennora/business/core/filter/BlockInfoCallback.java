package com.zennora.business.core.filter;

/**
 * Delivers a block info request's parsed response or its error message.
 */
public interface BlockInfoCallback {
    void onSuccess(Adblock.BlockResponse blockInfo);
    void onFail(String msg);
}
