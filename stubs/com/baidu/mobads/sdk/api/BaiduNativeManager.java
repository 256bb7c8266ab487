// Stand-in for the Baidu mobads SDK (com.baidu.mobads.sdk.api), which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.baidu.mobads.sdk.api;

import java.util.List;

import android.content.Context;

public class BaiduNativeManager {

    public BaiduNativeManager(Context context, String adPlaceId) {
    }

    public void setCacheVideoOnlyWifi(boolean onlyWifi) {
    }

    /**
     * Reports "no ad" through the listener.
     */
    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        if (listener != null) {
            listener.onNoAd(-1, "no ad", null);
        }
    }


    public interface FeedAdListener {
        default void onNativeLoad(List<NativeResponse> list) {}
        default void onNativeFail(int errorCode, String message, NativeResponse response) {}
        default void onNoAd(int errorCode, String message, NativeResponse response) {}
        default void onVideoDownloadSuccess() {}
        default void onVideoDownloadFailed() {}
        default void onLpClosed() {}
    }
}
