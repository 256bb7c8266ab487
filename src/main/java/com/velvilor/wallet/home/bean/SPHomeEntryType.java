package com.velvilor.wallet.home.bean;

/**
 * Where the user entered the wallet home from; OWN when no source was passed.
 */
public enum SPHomeEntryType {
    OWN("OWN");

    private final String type;

    SPHomeEntryType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
