package com.velvilor.wallet.charge_transfer_withdraw.response;

import com.velvilor.wallet.bizbase.net.SPBaseNetResponse;

import java.io.Serializable;

/**
 * Balance of the wallet account, as decimal text in yuan.
 */
public class SPWalletBalanceResp extends SPBaseNetResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public ResultObject resultObject;

    public static class ResultObject implements Serializable {
        private static final long serialVersionUID = 1L;
        public String availableBalance;
        public String frozenBalance;
    }
}
