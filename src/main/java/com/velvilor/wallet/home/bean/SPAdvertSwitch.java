package com.velvilor.wallet.home.bean;

import java.io.Serializable;

/**
 * Switch of one advert position: present in the switch list means open.
 */
public class SPAdvertSwitch implements Serializable {
    private static final long serialVersionUID = 1L;

    public String adCode;
    /** Shows allowed per natural day; empty for no limit. */
    public String showLimit;
    /** Minutes that must pass between two shows. */
    public int showLimitInterTime;
}
