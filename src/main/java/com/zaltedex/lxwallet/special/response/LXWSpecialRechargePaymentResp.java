package com.zaltedex.lxwallet.special.response;

import com.velvilor.wallet.bizbase.net.SPBaseNetResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Pre-order answer: the trade number and the pay info handed to the host's recharge interface.
 */
public class LXWSpecialRechargePaymentResp extends SPBaseNetResponse implements Serializable {

    public ResultObject resultObject;

    public static class ResultObject implements Serializable {
        public String outTradeNo;
        public String payInfo;
    }
}
