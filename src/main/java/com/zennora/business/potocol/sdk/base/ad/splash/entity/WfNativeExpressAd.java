/*
 * Base for express native ads, built on the native base, returning empty defaults for the
 * material, app-info and rendering calls. Because getInteractionType returns 0 here, the inherited
 * isDownload and isDownloadAd report false unless a subclass overrides it. The inherited
 * constructor still sets the video or image mode through getImageMode.
 */
package com.zennora.business.potocol.sdk.base.ad.splash.entity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.IWifiNativeExpress;
import com.zennora.business.potocol.sdk.base.ad.listener.WfAppDownloadListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfVideoListener;

import java.util.List;
import java.util.Map;

public abstract class WfNativeExpressAd<T, K, V> extends WfNativeAd<T, K, V> implements IWifiNativeExpress {

    @Override
    public void setVideoListener(WfVideoListener WfVideoListener) {

    }

    /**
     * Returning null here also makes the inherited two-argument getVideoView return null.
     */
    @Override
    public View getVideoView(Context context) {
        return null;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, FrameLayout.LayoutParams params, IWifiNative.NativeInteractionListener listener,
                                           List<View> creativeViews, List<View> closeViews, Map<String,Object> config) {

    }

    /**
     * Both shake overloads return null, so the inherited forwarding from the five-argument form to
     * the six-argument form is replaced as well.
     */
    @Override
    public View renderShakeView(Context context, View container, int imgWidth, int imgHeight, IWifiNative.NativeShakeViewListener nativeShakeViewListener) {
        return null;
    }

    @Override
    public View renderShakeView(Context context, int shakeTypeSdk, View container, int imgWidth, int imgHeight, IWifiNative.NativeShakeViewListener nativeShakeViewListener) {
        return null;
    }

    /**
     * 0 is not the download type 4 that isDownload checks for.
     */
    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public String getDescription() {
        return null;
    }


    @Override
    public String getAppSize() {
        return null;
    }

    @Override
    public String getAppVersion() {
        return null;
    }

    @Override
    public String getPrivacyUrl() {
        return null;
    }

    @Override
    public String getDeveloperName() {
        return null;
    }

    @Override
    public String getDescriptionUrl() {
        return null;
    }


    @Override
    public String getPermissionUrl() {
        return null;
    }

    @Override
    public int getClientAdLogoResId() {
        return 0;
    }

    @Override
    public void setDownloadListener(WfAppDownloadListener appDownloadListener){

    }

    @Override
    public void destroy() {
    }

}
