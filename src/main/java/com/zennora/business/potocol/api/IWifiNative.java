/*
 * Extends the multi-source contract with what a native ad exposes for custom layout: title,
 * description, images, logo, button text, app and developer details, permission and privacy links,
 * coupon and live-room data, and video and shake views. Unlike its parent interfaces, every method
 * declared here is abstract, so each implementation must supply all of them.
 * registerViewForInteraction takes the container, separate lists of click, creative and close
 * views, layout parameters, an extension map and a NativeInteractionListener.
 */
package com.zennora.business.potocol.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zennora.business.potocol.sdk.base.ad.listener.WfInteractionListener;

import java.util.List;
import java.util.Map;

public interface IWifiNative extends IWifiMulti {

    String KEY_DISLIKE = "key_dislike";
    String VIDEO_WIDTH = "videoWidth";
    String VIDEO_HEIGHT = "videoHeight";
    /**
     * These three keys use camelCase values, while KEY_DISLIKE uses the snake-case "key_" style.
     */
    String ORI_REQUEST_ID = "originalRequestId";
    String BID_ID = "bidId";
    String C_REQUEST_ID = "crequestId";

    /**
     * 注册点击事件
     *
     * @param container    the container of the {@link View} which register to show creative
     * @param clickView    the {@link View}s which have click event
     * @param layoutParams the layout parameters
     * @param listener     the interaction listener
     */

    void registerViewForInteraction(ViewGroup container,
                                    List<View> clickView,
                                    FrameLayout.LayoutParams layoutParams,
                                    final NativeInteractionListener listener,
                                    List<View> creativeView,
                                    List<View> closeView,
                                    Map<String, Object> extension);

    View getVideoView(Context context);

    /**
     * This overload also takes a width, while the one above takes only the context.
     */
    View getVideoView(Context context, int width);

    /**
     * The two renderShakeView overloads differ in argument order as well as content. This one
     * takes width before the view, plus a drawable id and an interval, while the next takes the
     * view first, then width and height.
     */
    View renderShakeView(Context context, int width, View view, int drawableId, int interval, NativeShakeViewListener listener);

    View renderShakeView(Context context, View view, int width, int height, NativeShakeViewListener listener);

    /**
     * 请注意：此方法为支持二方 SDK 时调用
     */
    void resumeAppDownload();

    /**
     * 请注意：此方法为支持二方 SDK 时调用
     */
    void pauseAppDownload();

    String getDspName();

    AdCoupon getAdCoupon();

    boolean isLivingAD();

    AdLivingRoom getAdLivingRoom();

    int getInteractionType();

    String getDeveloperName();

    String getPermissionUrl();

    List<WifiPermission> getPermissionList();

    String getPrivacyUrl();

    String getAppSize();

    String getAppName();

    String getAppVersion();

    String getAppIcon();

    int getImageMode();

    String getAdLogo();

    String getButtonText();

    String getTitle();

    String getDescription();

    String getDescriptionUrl();

    List<WifiImage> getImageList();

    int getDownloadStatus();

    String getLivingShopName();

    int getClientAdLogoResId();

    boolean isVideo();

    /**
     * Redeclaring isDownload without a body removes IWifiAd's false default, so every native
     * implementation must answer it.
     */
    @Override
    boolean isDownload();

    void setVideoMute(boolean isMute);

    boolean isAvailable(Context context, long nativeShowAdBtnDelayTimeShort);

    ViewGroup getCustomViewGroup(Context context);

    Map<String, Object> getMediaExtraInfo();

    boolean isSlideOpen();

    void setExpressView(View view);

    int getRecommendCount();

    void notifyOnClose();

    /**
     * onAdEvent receives a raw, untyped Map, so keys and value types are set by the
     * implementation.
     */
    interface NativeInteractionListener extends WfInteractionListener {
        /**
         * 设置广告互动监听回调
         */
        void onAdEvent(int type, Map extension);
    }

    /**
     * This listener does not extend WfInteractionListener and has no defaults, so implementers
     * must supply all three callbacks.
     */
    interface NativeShakeViewListener {
        /**
         * NativeAdShakeView 摇动完成回调
         */
        void onShake();

        /**
         * NativeAdShakeView 点击回调
         */
        void onClick();

        /**
         * NativeAdShakeView 消失回调
         */
        void onDismiss();
    }
}
