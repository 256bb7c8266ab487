package com.velvilor.wallet.bizbase.bean;

/**
 * Business error codes the bind-card flow reacts to.
 */
public enum SPResponseCode {
    /** The card number is invalid. */
    CARDNO_ERROR("CARDNO_ERROR"),
    /** The card cannot be bound through the quick-pay channel. */
    NOT_SUPPORT_BIND_HPS("NOT_SUPPORT_BIND_HPS");

    private final String code;

    SPResponseCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
