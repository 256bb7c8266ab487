package com.zaltedex.lxwallet.iface;

import java.util.Map;

/**
 * Implemented by the host app: pays a special-recharge pre-order through the given platform
 * ("zaltedex", "wechat" or "alipay") and reports the result code to the callback.
 */
public interface LXWRechargeInterface {
    void startRecharge(String platform, boolean isRecharge, String payInfo, Map<String, String> extra,
                       LXWRechargePayCallback callback);
}
