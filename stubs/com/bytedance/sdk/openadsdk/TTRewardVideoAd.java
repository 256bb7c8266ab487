// Stand-in for the TTRewardVideoAd class of the com.bytedance.sdk.openadsdk SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.bytedance.sdk.openadsdk;

import android.os.Bundle;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        default void onAdShow() {}
        default void onAdVideoBarClick() {}
        default void onAdClose() {}
        default void onVideoComplete() {}
        default void onVideoError() {}
        default void onRewardVerify(boolean b, int i, String s, int i1, String s1) {}
        default void onRewardArrived(boolean b, int i, Bundle bundle) {}
        default void onSkippedVideo() {}
    }
}
