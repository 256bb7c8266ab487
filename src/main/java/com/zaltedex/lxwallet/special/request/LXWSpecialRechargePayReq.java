package com.zaltedex.lxwallet.special.request;

import com.velvilor.wallet.bizbase.net.SPBaseNetRequest;

/**
 * First step of an outer pay (appId, mchId, prepayId as params): asks how the payment is confirmed.
 */
public class LXWSpecialRechargePayReq extends SPBaseNetRequest {

    @Override
    public int getHostType() {
        return HOST_TYPE_LX_WALLET;
    }

    @Override
    public String getOperation() {
        return "/lxwallet/special/pay.htm";
    }
}
