/*
 * Wraps a wallet SDK response from an H5-originated payment so it can be posted on the event bus;
 * instances come only through produceEvent.
 */
package com.jaltabex.lxy.imkit.redpacket.pay;

import com.velvilor.wallet.pay.business.SPWalletSDKResp;
import com.jaltabex.lxy.eventbus.EventBusHelper;

public class H5PayResultEvent implements EventBusHelper.EventMessage {

    public SPWalletSDKResp resp;

    private H5PayResultEvent(SPWalletSDKResp resp) {
        this.resp = resp;
    }


    public static H5PayResultEvent produceEvent(SPWalletSDKResp resp) {
        return new H5PayResultEvent(resp);
    }


}
