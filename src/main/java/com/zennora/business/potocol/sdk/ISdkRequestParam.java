package com.zennora.business.potocol.sdk;

import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;

/**
 * What the core hands one network's loader: the caller's request, the strategy picked for the
 * network and the request id.
 */
public interface ISdkRequestParam {
    IRequestParam getRequestParams();

    AdStrategy getAdStrategy();

    String getRequestId();

    int getAdSceneType();

    int getOriginAdSenseType();
}
