package com.velvilor.wallet.pay.pay.respone;

import com.velvilor.wallet.bizbase.net.SPBaseNetResponse;

import java.io.Serializable;

/**
 * Answer of the cashier's unified pay request. authenticationType tells how the payment was
 * confirmed (e.g. "CONFIRM_WITHOUT_PWD" for a password-free payment).
 */
public class SPCashierRespone extends SPBaseNetResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private ResultObject resultObject;

    public ResultObject getResultObject() {
        return resultObject;
    }

    public static class ResultObject implements Serializable {
        private static final long serialVersionUID = 1L;
        private String authenticationType;

        public String getAuthenticationType() {
            return authenticationType;
        }
    }
}
