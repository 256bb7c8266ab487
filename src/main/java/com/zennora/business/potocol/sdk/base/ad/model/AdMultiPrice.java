package com.zennora.business.potocol.sdk.base.ad.model;

/**
 * One entry of a strategy's cpm level map: a level name with its ecpm and share.
 */
public class AdMultiPrice {
    public String cpmlevel;
    public int ecpm;
    public int ratio;

    public String getCpmlevel() {
        return cpmlevel;
    }

    public void setCpmlevel(String cpmlevel) {
        this.cpmlevel = cpmlevel;
    }

    public int getEcpm() {
        return ecpm;
    }

    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

}
