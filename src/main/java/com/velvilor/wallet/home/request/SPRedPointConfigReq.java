package com.velvilor.wallet.home.request;

import com.velvilor.wallet.bizbase.net.SPBaseNetRequest;

/**
 * Red points of the wallet home (answered by SPRedPointConfigResp).
 */
public class SPRedPointConfigReq extends SPBaseNetRequest {

    @Override
    public String getOperation() {
        return "/home/queryRedPoint.htm";
    }
}
