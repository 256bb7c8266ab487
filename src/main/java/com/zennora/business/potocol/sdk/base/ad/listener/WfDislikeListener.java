package com.zennora.business.potocol.sdk.base.ad.listener;

/**
 * Told when the user chose "not interested" on an ad.
 */
public interface WfDislikeListener {
    void onDislike();
}
