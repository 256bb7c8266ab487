package com.zennora.business.potocol.sdk.base.ad.listener;

/**
 * Interaction callbacks of the companion (twins) ad shown beside a native ad. onMisClick returns
 * true when the click was taken as a mistaken one.
 */
public interface WfTwinsInteractionListener extends WfInteractionListener {
    boolean onMisClick();
}
