/*
 * Holds the home configuration response as a nested result object whose flags are all kept as
 * strings. Both levels implement Serializable.
 */
package com.velvilor.wallet.bizbase.response;

import com.velvilor.wallet.bizbase.net.SPBaseNetResponse;

import java.io.Serializable;

public class SPHomeConfigResp extends SPBaseNetResponse implements Serializable {
    private static final long serialVersionUID = 1987502850918078032L;

    public ResultObject resultObject;

    /**
     * Also Serializable, so a response holding it can be serialized as a whole. It has its own
     * fixed serialVersionUID.
     */
    public static class ResultObject implements Serializable {
        private static final long serialVersionUID = -7120435581807767437L;
        public String signProtocolCheck;
        public String protocolChangeConfirm;
        public String globalMaintain;
        public String withoutPayPwdSignSwitch;
        public String supplementInfoShow;
        public String v;
        public String withoutPwdBtn;   //免密
    }
}
