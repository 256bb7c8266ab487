package com.velvilor.wallet.home.request;

import com.velvilor.wallet.bizbase.net.cache.SPBaseCacheableNetRequest;

/**
 * Adverts of the positions named by the "adCodes" param, comma separated (answered by
 * SPAdvertContentsResp); its answer is cached.
 */
public class SPAdvertListReq extends SPBaseCacheableNetRequest {

    @Override
    public String getOperation() {
        return "/advert/queryContents.htm";
    }
}
