package com.velvilor.wallet.bizbase.moduleservices.auth;

/**
 * The signed-in wallet user.
 */
public interface SPIUser {
    /** Wallet session token, sent as the outToken param of every wallet request. */
    String getOutToken();

    /** Host app user id. */
    String getUhid();

    /** Wallet member id. */
    String getMemberId();
}
