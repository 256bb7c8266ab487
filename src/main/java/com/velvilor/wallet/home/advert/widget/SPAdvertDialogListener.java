package com.velvilor.wallet.home.advert.widget;

/**
 * Events of an advert dialog: it was shown, or its advert was tapped (url is the landing url).
 */
public interface SPAdvertDialogListener {
    void onShow();

    void onJump(String url);
}
