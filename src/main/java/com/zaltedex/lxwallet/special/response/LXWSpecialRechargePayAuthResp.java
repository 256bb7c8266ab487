package com.zaltedex.lxwallet.special.response;

import com.velvilor.wallet.bizbase.net.SPBaseNetResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Confirmation answer: paymentStatus is PAY_SUCCESS, PAYING or PAY_FAIL.
 */
public class LXWSpecialRechargePayAuthResp extends SPBaseNetResponse implements Serializable {

    public ResultObject resultObject;

    public static class ResultObject implements Serializable {
        public String paymentStatus;
        public String paymentStatusDesc;
    }
}
