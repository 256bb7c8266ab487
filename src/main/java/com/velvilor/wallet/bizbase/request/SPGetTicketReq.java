/*
 * Describes an immutable request for the "/getTicket.htm" operation, built through its nested
 * Builder. The body is sent without request encryption or response decryption, using post content
 * format 1. The API version is always "v2" because neither the builder nor the constructor sets
 * it.
 */
package com.velvilor.wallet.bizbase.request;

import com.velvilor.wallet.bizbase.net.SPBaseNetRequest;

public final class SPGetTicketReq extends SPBaseNetRequest {

    public static final String sOperation = "/getTicket.htm";
    public static final String sApiVersion_GetTicket = "v2";

    private String nonceStr;
    private String timestamp;
    private String sign;
    /**
     * Fixed at "v2" for every instance; no setter or builder method changes it.
     */
    private String apiVersion = sApiVersion_GetTicket;
    private String pkgName;
    private String pkgSign;

    @Override
    public String getOperation() {
        return sOperation;
    }

    @Override
    public boolean isReqNeedEncrypt() {
        return false;
    }

    @Override
    public boolean isRespNeedDecrypt() {
        return false;
    }

    @Override
    public int getPostContentFormat() {
        return 1;
    }

    /**
     * Copies the five builder fields. Any field never set on the builder stays null in the
     * request.
     */
    private SPGetTicketReq(Builder builder) {
        this.nonceStr = builder.nonceStr;
        this.timestamp = builder.timestamp;
        this.sign = builder.sign;
        this.pkgName = builder.pkgName;
        this.pkgSign = builder.pkgSign;
    }

    public static final class Builder {
        private String nonceStr;
        private String timestamp;
        private String sign;
        private String pkgName;
        private String pkgSign;

        public Builder() {
        }

        public Builder nonceStr(String val) {
            nonceStr = val;
            return this;
        }

        public Builder timestamp(String val) {
            timestamp = val;
            return this;
        }

        public Builder sign(String val) {
            sign = val;
            return this;
        }

        public Builder pkgName(String val) {
            pkgName = val;
            return this;
        }

        public Builder pkgSign(String val) {
            pkgSign = val;
            return this;
        }

        /**
         * Each call creates a new request from the builder's current values, so one builder can
         * produce several requests.
         */
        public SPGetTicketReq build() {
            return new SPGetTicketReq(this);
        }
    }
}
