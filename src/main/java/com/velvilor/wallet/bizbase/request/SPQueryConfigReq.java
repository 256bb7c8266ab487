package com.velvilor.wallet.bizbase.request;

import com.velvilor.wallet.bizbase.net.SPBaseNetRequest;

/**
 * Wallet switches of the home (answered by SPHomeConfigResp).
 */
public class SPQueryConfigReq extends SPBaseNetRequest {

    @Override
    public String getOperation() {
        return "/home/queryConfig.htm";
    }
}
