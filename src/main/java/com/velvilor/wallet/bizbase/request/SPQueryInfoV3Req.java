package com.velvilor.wallet.bizbase.request;

import com.velvilor.wallet.bizbase.net.SPBaseNetRequest;

/**
 * The wallet member's account info: login name, real-name state, balance and, with
 * isNeedPaymentTool "Y", the payment tools (answered by SPHomeCztInfoResp).
 */
public class SPQueryInfoV3Req extends SPBaseNetRequest {

    @Override
    public String getOperation() {
        return "/realname/v3/queryInfo.htm";
    }
}
