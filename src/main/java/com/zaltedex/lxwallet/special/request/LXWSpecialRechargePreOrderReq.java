package com.zaltedex.lxwallet.special.request;

import com.velvilor.wallet.bizbase.net.SPBaseNetRequest;

/**
 * Pre-order of one recharge product (productId, payChannel, amount as params).
 */
public class LXWSpecialRechargePreOrderReq extends SPBaseNetRequest {

    @Override
    public int getHostType() {
        return HOST_TYPE_LX_WALLET;
    }

    @Override
    public String getOperation() {
        return "/lxwallet/special/preOrder.htm";
    }
}
