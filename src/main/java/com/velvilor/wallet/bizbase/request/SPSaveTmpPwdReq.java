/*
 * Describes a request to "/saveTmp.htm" carrying one caller-supplied value. Its type field is
 * fixed at "1" and its app field at "ZF733".
 */
package com.velvilor.wallet.bizbase.request;

import com.velvilor.wallet.bizbase.net.SPBaseNetRequest;

public class SPSaveTmpPwdReq extends SPBaseNetRequest {

    private String value;
    private String type = "1";
    private String app = "ZF733";

    /**
     * Only value comes from the builder; type and app keep their field initialisers.
     */
    private SPSaveTmpPwdReq(Builder builder) {
        value = builder.value;
    }

    @Override
    public String getOperation() {
        return "/saveTmp.htm";
    }

    public static final class Builder {
        private String value;

        public Builder() {
        }

        public Builder value(String val) {
            value = val;
            return this;
        }

        public SPSaveTmpPwdReq build() {
            return new SPSaveTmpPwdReq(this);
        }
    }
}
