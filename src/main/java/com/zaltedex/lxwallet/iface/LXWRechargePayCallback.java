package com.zaltedex.lxwallet.iface;

/**
 * Result codes: 0 success, -1 pending, -2 failed, -3 cancelled.
 */
public interface LXWRechargePayCallback {
    void onPayBack(int code, String msg, Object extra);
}
