package com.zaltedex.lxwallet.special.request;

import com.velvilor.wallet.bizbase.net.SPBaseNetRequest;

/**
 * Confirms an outer pay without password (mchId, outTradeNo, paymentAmount, prepayId as params).
 */
public class LXWSpecialRechargePayAuthReq extends SPBaseNetRequest {

    @Override
    public int getHostType() {
        return HOST_TYPE_LX_WALLET;
    }

    @Override
    public String getOperation() {
        return "/lxwallet/special/payAuth.htm";
    }
}
