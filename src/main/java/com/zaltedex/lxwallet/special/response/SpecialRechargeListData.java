package com.zaltedex.lxwallet.special.response;

import java.io.Serializable;
import java.util.List;

/**
 * One recharge product of a pay channel, with the vouchers that apply to it.
 */
public class SpecialRechargeListData implements Serializable {
    public String productId;
    public String title;
    public String amount;
    public String actPayAmount;
    public String payChannel;
    public String description;
    public List<VoucherData> vouchers;
}
