package com.zennora.business.potocol.api.core;

import com.zennora.business.potocol.sdk.ISdkRequestParam;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;

/**
 * One ad network's loader: requests ads for a request and hands the results to the callback.
 */
public interface ISdkAdLoader {
    void loadAd(ISdkRequestParam param, AdLoadCallBack callback);

    void loadCacheAd(ISdkRequestParam param, AdLoadCallBack callback);
}
