/*
 * Describes the third-party login call: getOperation returns its path, and the Builder collects
 * uhid and outToken, which build() copies into the request.
 */
package com.velvilor.wallet.auth.net.request;

import com.velvilor.wallet.bizbase.net.SPBaseNetRequest;

public class SPThirdLoginReq extends SPBaseNetRequest {
    private String uhid;
    private String outToken;

    @Override
    public String getOperation() {
        return "/v3/thirdLogin.htm";
    }

    private SPThirdLoginReq(Builder builder) {
        outToken = builder.outToken;
        uhid = builder.uhid;
    }

    /**
     * Builder fields that are never set stay null in the built request.
     */
    public static final class Builder {
        private String uhid;
        private String outToken;

        public Builder() {
        }

        public Builder uhid(String val) {
            uhid = val;
            return this;
        }

        public Builder outToken(String val) {
            outToken = val;
            return this;
        }

        public SPThirdLoginReq build() {
            return new SPThirdLoginReq(this);
        }
    }
}
