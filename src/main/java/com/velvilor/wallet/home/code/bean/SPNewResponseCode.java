package com.velvilor.wallet.home.code.bean;

/**
 * Error codes of the new wallet gateway, which answers with text codes.
 */
public enum SPNewResponseCode {
    /** The wallet session has expired; the user must log in again. */
    LOGIN_EXPIRED("LOGIN_EXPIRED");

    private final String code;

    SPNewResponseCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
