package com.zaltedex.lxwallet.special.response;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of the recommend page; payChannel (SDP, WX or ALIPAY) picks the tab the list page opens on.
 */
public class SpecialRechargeData implements Serializable {
    public String payChannel;
    public String title;
    public String description;
    public String icon;
}
