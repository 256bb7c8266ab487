package com.velvilor.wallet.home.code.iface;

import com.velvilor.core.appertizers.SPError;

/**
 * Result of a home request; tag is the tag the request was sent with, so one callback can tell
 * several requests apart.
 */
public interface SPRequestCallBack {
    /**
     * @return true when the error was handled here
     */
    boolean onError(SPError error, Object tag);

    void onSuccess(Object data, Object tag);
}
