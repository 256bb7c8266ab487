// Stand-in for the Baidu mobads SDK (com.baidu.mobads.sdk.api), which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import java.util.List;

public interface NativeResponse {

    interface AdInteractionListener {
        default void onAdClick() {}
        default void onAdUnionClick() {}
        default void onADExposed() {}
        default void onADStatusChanged() {}
        default void onADExposureFailed(int errorCode) {}
    }

    enum MaterialType {
        NORMAL("normal"), VIDEO("video"), HTML("html");

        private final String value;

        MaterialType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    interface AdShakeViewListener {
        void onDismiss();
    }

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    String getVideoUrl();

    int getMainPicWidth();

    int getMainPicHeight();

    String getAdMaterialType();

    int getAdActionType();

    String getAppPackage();

    String getAppVersion();

    long getAppSize();

    String getPublisher();

    String getBrandName();

    String getAppFunctionLink();

    String getAppPermissionLink();

    String getAppPrivacyLink();

    int getDownloadStatus();

    String getECPMLevel();

    Object getAdDataForKey(String key);

    boolean isAdAvailable(Context context);

    void pauseAppDownload();

    void resumeAppDownload();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    View renderShakeView(int width, int height, AdShakeViewListener listener);
}
