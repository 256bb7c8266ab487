package com.zennora.business.core.common.dnldapp;

/**
 * Shown and closed events of the app download dialog.
 */
public interface AppDownloadListener {
    void onShow();

    void onClose();
}
