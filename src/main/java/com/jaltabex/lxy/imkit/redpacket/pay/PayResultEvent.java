/*
 * Carries a native wallet payment result as an event-bus message: the SDK response plus the status
 * code, description and trade number read from the result intent, built through produceEvent.
 */
package com.jaltabex.lxy.imkit.redpacket.pay;

import com.velvilor.wallet.pay.business.SPWalletSDKResp;
import com.jaltabex.lxy.eventbus.EventBusHelper;

public class PayResultEvent implements EventBusHelper.EventMessage {

    public SPWalletSDKResp resp;
    public String paymentStatusCode;
    public String paymentStatusDesc;
    public String outTradeNo;

    private PayResultEvent(SPWalletSDKResp resp, String paymentStatusCode, String paymentStatusDesc,
                           String outTradeNo) {
        this.resp = resp;
        this.paymentStatusCode = paymentStatusCode;
        this.paymentStatusDesc = paymentStatusDesc;
        this.outTradeNo = outTradeNo;
    }

    /**
     * Turns the string status code into an int; null, or text that does not parse such as "abc",
     * falls back to -100, and a parse failure also prints its stack trace.
     */
    public static int getResultCode(String code){
        try {
            if(code!=null){
                return Integer.parseInt(code);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return -100;
    }

    public static PayResultEvent produceEvent(SPWalletSDKResp resp, String paymentStatusCode, String paymentStatusDesc,
                                              String outTradeNo) {
        return new PayResultEvent(resp, paymentStatusCode, paymentStatusDesc, outTradeNo);
    }


}
