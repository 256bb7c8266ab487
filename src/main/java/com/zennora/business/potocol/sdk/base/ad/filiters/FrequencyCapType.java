package com.zennora.business.potocol.sdk.base.ad.filiters;

/**
 * What a scene's frequency cap compares: the ad's title (1) or its package (2).
 */
public enum FrequencyCapType {
    TITLE(1), PACKAGE(2);

    private final int value;

    FrequencyCapType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The type for a config number; unknown numbers mean TITLE.
     */
    public static FrequencyCapType fromInt(int value) {
        for (FrequencyCapType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return TITLE;
    }
}
