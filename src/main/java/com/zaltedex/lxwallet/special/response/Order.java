package com.zaltedex.lxwallet.special.response;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the special-recharge order list.
 */
public class Order implements Serializable {
    public String orderId;
    public String orderType;
    public String orderTypeDes;
    public String amount;
    public String statusDes;
    public String orderTime;
}
