package com.velvilor.wallet.home.code.response;

import com.velvilor.wallet.bizbase.net.SPBaseNetResponse;

import java.io.Serializable;

/**
 * Status of the user's pay code reminder ("I know" notice).
 */
public class SPPayCodeStatusResp extends SPBaseNetResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public ResultObject resultObject;

    public static class ResultObject implements Serializable {
        private static final long serialVersionUID = 1L;
        public String status;
    }

    /**
     * The status, or null when the answer has none.
     */
    public String getStatus() {
        return resultObject == null ? null : resultObject.status;
    }
}
