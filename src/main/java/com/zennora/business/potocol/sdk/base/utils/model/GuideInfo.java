package com.zennora.business.potocol.sdk.base.utils.model;

import java.util.List;

/**
 * The guide (promotion) settings: on/off, the interval between two (seconds), the open styles it
 * supports and the materials for signed-in and signed-out users.
 */
public class GuideInfo {
    public boolean open;
    public int interval;
    public List<Integer> supportOpenStyles;
    public List<GuideMaterial> loginDta;
    public List<GuideMaterial> unloginData;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public List<Integer> getSupportOpenStyles() {
        return supportOpenStyles;
    }

    public void setSupportOpenStyles(List<Integer> supportOpenStyles) {
        this.supportOpenStyles = supportOpenStyles;
    }

    public List<GuideMaterial> getLoginDta() {
        return loginDta;
    }

    public void setLoginDta(List<GuideMaterial> loginDta) {
        this.loginDta = loginDta;
    }

    public List<GuideMaterial> getUnloginData() {
        return unloginData;
    }

    public void setUnloginData(List<GuideMaterial> unloginData) {
        this.unloginData = unloginData;
    }

}
