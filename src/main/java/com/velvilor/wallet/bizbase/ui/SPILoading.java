package com.velvilor.wallet.bizbase.ui;

/**
 * A page that can show and hide the wallet's loading indicator.
 */
public interface SPILoading {
    void showLoading();

    void hideLoading();
}
