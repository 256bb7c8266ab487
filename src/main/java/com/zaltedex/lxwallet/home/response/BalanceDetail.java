package com.zaltedex.lxwallet.home.response;

import java.io.Serializable;
import java.util.List;

/**
 * One recharge that still holds special balance; orderId is what a refund is asked for.
 */
public class BalanceDetail implements Serializable {
    public String orderId;
    public String amount;
    public String balance;
    public String payChannelDes;
    public String createTime;
}
