// Stand-in for the GDT (Tencent Youlianghui) ad SDK (com.qq.e), which no package registry serves.
// Only the members this app calls; it never delivers an ad: the SDK never starts and every load
// reports "no ad" through the caller's own error callback.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;
import java.util.Map;

public interface NativeUnifiedADData {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    int getPictureWidth();

    int getPictureHeight();

    int getAdPatternType();

    boolean isAppAd();

    int getAppStatus();

    int getProgress();

    int getECPM();

    String getECPMLevel();

    Map<String, Object> getExtraInfo();

    NativeUnifiedADAppMiitInfo getAppMiitInfo();

    CustomizeVideo getCustomizeVideo();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews);

    void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener);

    void setNativeAdEventListener(NativeADEventListener listener);

    void pauseAppDownload();

    void resumeAppDownload();

    void resume();

    void destroy();

    interface CustomizeVideo {
        String getVideoUrl();
    }
}
