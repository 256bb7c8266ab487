package com.velvilor.wallet.home.request;

import com.velvilor.wallet.bizbase.net.cache.SPBaseCacheableNetRequest;

/**
 * Open advert positions (answered by SPAdvertSwitchResp); its answer is cached.
 */
public class SPAdvertSwitchReq extends SPBaseCacheableNetRequest {

    @Override
    public String getOperation() {
        return "/advert/querySwitch.htm";
    }
}
