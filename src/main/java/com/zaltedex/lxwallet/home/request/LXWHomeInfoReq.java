package com.zaltedex.lxwallet.home.request;

import com.velvilor.wallet.bizbase.net.SPBaseNetRequest;

/**
 * Entries of the lxwallet home (answered by SPHomeInfoResp).
 */
public class LXWHomeInfoReq extends SPBaseNetRequest {

    @Override
    public int getHostType() {
        return HOST_TYPE_LX_WALLET;
    }

    @Override
    public String getOperation() {
        return "/lxwallet/home/info.htm";
    }
}
