package com.zennora.business.potocol.sdk.base.utils;

/**
 * Interstitial settings: on/off (isOpen 1), minimum seconds between two, how many per day, and
 * the new-user protection.
 */
public class InterConfig {
    public int isOpen;
    public int interval;
    public int dayFrequency;
    public Protect protect;

    public boolean isOpen() {
        return isOpen == 1;
    }

    /**
     * New users get no interstitial for day days after date.
     */
    public static class Protect {
        public int day;
        public String date;
    }

    @Override
    public String toString() {
        return "InterConfig{isOpen=" + isOpen + ", interval=" + interval + ", dayFrequency=" + dayFrequency + "}";
    }
}
