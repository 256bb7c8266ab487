package com.zaltedex.lxwallet.special.response;

import com.velvilor.wallet.bizbase.net.SPBaseNetResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Special-recharge products, grouped by pay channel in {@link PaymentData}.
 */
public class LXWSpecialRechargeListResp extends SPBaseNetResponse implements Serializable {

    public ResultObject resultObject;

    public static class ResultObject implements Serializable {
        public PaymentData data;
    }
}
