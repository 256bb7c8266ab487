package com.zaltedex.lxwallet.common;

import com.zaltedex.lxwallet.iface.LXWRechargeInterface;

/**
 * Holds the host app's recharge implementation, injected through LXWalletApi.injectRecharge.
 */
public class LXWRechargeServiceProxy {
    private static volatile LXWRechargeServiceProxy sInstance;
    private LXWRechargeInterface mRechargeInterface;

    private LXWRechargeServiceProxy() {
    }

    public static LXWRechargeServiceProxy getInstance() {
        if (sInstance == null) {
            synchronized (LXWRechargeServiceProxy.class) {
                if (sInstance == null) {
                    sInstance = new LXWRechargeServiceProxy();
                }
            }
        }
        return sInstance;
    }

    public void setRechargeInterface(LXWRechargeInterface rechargeInterface) {
        mRechargeInterface = rechargeInterface;
    }

    /**
     * Null until the host app has injected its implementation.
     */
    public LXWRechargeInterface getRechargeInterface() {
        return mRechargeInterface;
    }
}
