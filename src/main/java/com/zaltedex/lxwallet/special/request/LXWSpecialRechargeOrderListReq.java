package com.zaltedex.lxwallet.special.request;

import com.velvilor.wallet.bizbase.net.SPBaseNetRequest;

/**
 * Special-recharge orders of the signed-in user.
 */
public class LXWSpecialRechargeOrderListReq extends SPBaseNetRequest {

    @Override
    public int getHostType() {
        return HOST_TYPE_LX_WALLET;
    }

    @Override
    public String getOperation() {
        return "/lxwallet/special/orderList.htm";
    }
}
