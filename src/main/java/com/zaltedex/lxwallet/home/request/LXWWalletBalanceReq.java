package com.zaltedex.lxwallet.home.request;

import com.velvilor.wallet.bizbase.net.SPBaseNetRequest;

/**
 * Balance of the wallet account (answered by SPWalletBalanceResp).
 */
public class LXWWalletBalanceReq extends SPBaseNetRequest {

    @Override
    public int getHostType() {
        return HOST_TYPE_LX_WALLET;
    }

    @Override
    public String getOperation() {
        return "/lxwallet/home/walletBalance.htm";
    }
}
