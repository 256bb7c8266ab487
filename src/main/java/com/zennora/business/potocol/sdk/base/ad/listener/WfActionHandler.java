package com.zennora.business.potocol.sdk.base.ad.listener;

import java.util.Map;

/**
 * A view that takes commands an ad forwards to it (IWifiAd.ACTION_* with their arguments).
 */
public interface WfActionHandler {
    void executeAction(String action, Map<String, Object> args);
}
