package com.zaltedex.lxwallet.home.response;

import com.velvilor.wallet.bizbase.net.SPBaseNetResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Special-recharge balance: the total and the recharges it is made of.
 */
public class LXWBalanceResp extends SPBaseNetResponse implements Serializable {

    private ResultObject resultObject;

    public ResultObject getResultObject() {
        return resultObject;
    }

    public static class ResultObject implements Serializable {
        private String balance;
        private List<BalanceDetail> details;

        public String getBalance() {
            return balance;
        }

        public List<BalanceDetail> getDetails() {
            return details;
        }
    }
}
