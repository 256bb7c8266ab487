package com.velvilor.wallet.auth.net.response;

import com.velvilor.wallet.bizbase.net.SPBaseNetResponse;

import java.io.Serializable;

/**
 * Answer of the third-party login: the wallet member the host user maps to.
 */
public class SPThirdLoginResp extends SPBaseNetResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public ResultObject resultObject;

    public static class ResultObject implements Serializable {
        private static final long serialVersionUID = 1L;
        public String memberId;
        public String outToken;
    }
}
