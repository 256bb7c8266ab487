package com.zennora.business.potocol.sdk.base.ad.listener;

/**
 * The "not interested" panel of an ad.
 */
public interface WfDislikeListener {
    void onShow();

    void onDislike(int code, String msg);

    void onCancel();
}
