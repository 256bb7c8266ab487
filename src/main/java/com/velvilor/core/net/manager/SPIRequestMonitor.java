package com.velvilor.core.net.manager;

import com.velvilor.core.appertizers.SPError;

/**
 * Told about the requests whose name matches one of the patterns it was registered with.
 */
public interface SPIRequestMonitor {
    void onRequestSuccess(Object result, String reqPattern);

    void onRequestFail(SPError error, String reqPattern);
}
