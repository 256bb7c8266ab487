package com.velvilor.wallet.auth.manager;

import com.velvilor.wallet.bizbase.moduleservices.auth.SPIUser;

/**
 * The wallet user made by a successful third-party login.
 */
public class SPUser implements SPIUser {
    private final String outToken;
    private final String uhid;
    private final String memberId;

    public SPUser(String outToken, String uhid, String memberId) {
        this.outToken = outToken;
        this.uhid = uhid;
        this.memberId = memberId;
    }

    @Override
    public String getOutToken() {
        return outToken;
    }

    @Override
    public String getUhid() {
        return uhid;
    }

    @Override
    public String getMemberId() {
        return memberId;
    }
}
