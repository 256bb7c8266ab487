package com.zaltedex.lxwallet.special.request;

import com.velvilor.wallet.bizbase.net.SPBaseNetRequest;

/**
 * One order's detail (orderId, orderType as params).
 */
public class LXWSpecialRechargeOrderDetailReq extends SPBaseNetRequest {

    @Override
    public int getHostType() {
        return HOST_TYPE_LX_WALLET;
    }

    @Override
    public String getOperation() {
        return "/lxwallet/special/orderDetail.htm";
    }
}
