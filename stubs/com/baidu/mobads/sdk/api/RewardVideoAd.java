// Stand-in for the Baidu mobads SDK (com.baidu.mobads.sdk.api), which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class RewardVideoAd {
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports "no ad" through the listener.
     */
    public void load() {
        if (listener != null) {
            listener.onAdFailed("no ad");
        }
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }

    public String getECPMLevel() {
        return "";
    }

    public Object getAdDataForKey(String key) {
        return null;
    }


    public interface RewardVideoAdListener {
        default void onAdShow() {}
        default void onAdClick() {}
        default void onAdClose(float v) {}
        default void onAdFailed(String reason) {}
        default void onAdLoaded() {}
        default void playCompletion() {}
        default void onAdSkip(float playScale) {}
        default void onRewardVerify(boolean rewardVerified) {}
        default void onVideoDownloadFailed() {}
        default void onVideoDownloadSuccess() {}
    }
}
