package com.zaltedex.lxwallet.special.response;

import com.velvilor.wallet.bizbase.net.SPBaseNetResponse;

import java.io.Serializable;
import java.util.List;

/**
 * One order's detail rows; empty strings hide a row.
 */
public class LXWSpecialRechargeOrderDetailResp extends SPBaseNetResponse implements Serializable {

    public ResultObject resultObject;

    public static class ResultObject implements Serializable {
        public Detail detail;
    }

    public static class Detail implements Serializable {
        public String orderId = "";
        public String orderType = "";
        public String orderTypeDes = "";
        public String amount = "";
        public String statusDes = "";
        public String body = "";
        public String orderTime = "";
        public String payChannelDes = "";
    }
}
