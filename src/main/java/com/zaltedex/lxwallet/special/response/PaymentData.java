package com.zaltedex.lxwallet.special.response;

import java.io.Serializable;
import java.util.List;

/**
 * Recharge products per pay channel; a channel the server does not offer is null and gets no tab.
 */
public class PaymentData implements Serializable {
    public List<SpecialRechargeListData> SDP;
    public List<SpecialRechargeListData> WX;
    public List<SpecialRechargeListData> ALIPAY;
}
