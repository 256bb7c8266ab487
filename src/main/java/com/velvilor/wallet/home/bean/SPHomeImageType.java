package com.velvilor.wallet.home.bean;

/**
 * Which icon of a home entry shows (SPSubApp.iconShowType).
 */
public enum SPHomeImageType {
    ICON("ICON"),
    INDEX_ICON("INDEX_ICON"),
    ACTIVITY_ICON("ACTIVITY_ICON");

    private final String type;

    SPHomeImageType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
