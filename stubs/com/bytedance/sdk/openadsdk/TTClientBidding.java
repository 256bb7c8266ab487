// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which no package registry
// serves. Only the members this app calls; it never delivers an ad: the SDK never starts and every
// load reports "no ad" through the caller's own error callback.
package com.bytedance.sdk.openadsdk;

/**
 * Bidding result callbacks every CSJ ad object takes.
 */
public interface TTClientBidding {
    default void setPrice(Double price) {
    }

    default void win(Double price) {
    }

    default void loss(Double price, String reason, String bidder) {
    }
}
