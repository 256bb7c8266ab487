package com.zaltedex.lxwallet.special.response;

import com.velvilor.wallet.bizbase.net.SPBaseNetResponse;

import java.io.Serializable;
import java.util.List;

/**
 * First answer of an outer pay: how the payment is to be confirmed (CONFIRM_WITHOUT_PWD or PWD_VERIFY).
 */
public class LXWSpecialRechargePayResp extends SPBaseNetResponse implements Serializable {

    public ResultObject resultObject;

    public static class ResultObject implements Serializable {
        public String authenticationType;
        public String outTradeNo;
        public String actPaymentAmount;
    }
}
