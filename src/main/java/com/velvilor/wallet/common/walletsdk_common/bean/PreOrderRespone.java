package com.velvilor.wallet.common.walletsdk_common.bean;

/**
 * A prepaid order handed to the wallet cashier as JSON (Gson, field names as the keys): the
 * payment platform's order fields, the scheme the cashier returns to and whether it is a red
 * packet.
 */
public class PreOrderRespone {
    private String appId;
    private String mchId;
    private String nonceStr;
    private String prepayId;
    private String signType;
    private String timestamp;
    private String sign;
    private String tradeType;
    private String scheme;
    private String isRedpacket;
    private String bizCode;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setIsRedpacket(String isRedpacket) {
        this.isRedpacket = isRedpacket;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }
}
