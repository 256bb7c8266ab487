package com.velvilor.wallet.charge_transfer_withdraw.request;

import com.velvilor.wallet.bizbase.net.SPBaseNetRequest;

/**
 * Balance of the wallet account (answered by SPWalletBalanceResp).
 */
public class SPWalletBalanceReq extends SPBaseNetRequest {

    @Override
    public String getOperation() {
        return "/account/queryBalance.htm";
    }
}
