package com.zaltedex.lxwallet.special;

/**
 * Told when an item of a recharge list is picked.
 */
public interface LXWRechargeClickListener {
    void onClick();
}
