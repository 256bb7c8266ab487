package com.zaltedex.lxwallet.special.request;

import com.velvilor.wallet.bizbase.net.SPBaseNetRequest;

/**
 * Recharge products of every pay channel.
 */
public class LXWSpecialRechargeListReq extends SPBaseNetRequest {

    @Override
    public int getHostType() {
        return HOST_TYPE_LX_WALLET;
    }

    @Override
    public String getOperation() {
        return "/lxwallet/special/productList.htm";
    }
}
