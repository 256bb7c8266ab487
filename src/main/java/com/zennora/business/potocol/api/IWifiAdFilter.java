package com.zennora.business.potocol.api;

/**
 * Lets a caller drop cached native ads it does not want, e.g. ones it has already shown.
 */
public interface IWifiAdFilter {
    boolean isAdBlocked(IWifiNative ad);
}
