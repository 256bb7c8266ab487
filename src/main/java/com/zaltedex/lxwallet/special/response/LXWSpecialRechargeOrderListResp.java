package com.zaltedex.lxwallet.special.response;

import com.velvilor.wallet.bizbase.net.SPBaseNetResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Special-recharge orders, newest first as the server sends them.
 */
public class LXWSpecialRechargeOrderListResp extends SPBaseNetResponse implements Serializable {

    public ResultObject resultObject;

    public static class ResultObject implements Serializable {
        public List<Order> list;
    }
}
