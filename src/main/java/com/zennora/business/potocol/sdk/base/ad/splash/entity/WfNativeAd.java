/*
 * Base for native ad entities that fills most of the native interface with defaults built on the
 * inherited ad state. At construction it stamps the creation time, which isAvailable later
 * measures cache age against, and records whether the ad is video or image. The download and video
 * checks are derived from the interaction type and the image mode, so a subclass that changes
 * those getters changes these answers too. setExpressView fills the express view field and
 * getExpressView returns it.
 */
package com.zennora.business.potocol.sdk.base.ad.splash.entity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.WifiPermission;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.listener.WfDislikeListener;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class WfNativeAd<T, K, V> extends AbstractAds<T, K, V> implements IWifiNative {


    /**
     * Wall-clock milliseconds at construction, so the age checked by isAvailable starts when the
     * object is built, not when it is shown.
     */
    public final long createTime;

    //provide for express native type
    public View mExpressView;
    public WfNativeAd() {
        //init imagemode
        this.createTime = System.currentTimeMillis();
        // Runs in the constructor: image mode 4 or 7 makes isVideo true and stores 2, and any
        // other mode stores 1.
        setVideOrImage(isVideo() ? 2 : 1);
    }

    @Override
    public boolean isAdExpired() {
        return isExpired();
    }

    @Override
    public String getAdCode() {
        return getAdDi();
    }

    @Override
    public String getAdSceneId() {
        return super.getAdSceneId();
    }

    @Override
    public String getScene() {
        return getAdSceneName();
    }

    /**
     * 是否开启视频静音
     * @param isVideoMute
     */
    @Override
    public void setVideoMute(boolean isVideoMute){

    }
    /**
     * 暂停应用下载
     */
    @Override
    public void pauseAppDownload() {
    }

    @Override
    public void resumeAppDownload() {
    }

    /**
     * 获取按钮文字
     */
    @Override
    public String getButtonText() {
        return "";
    }

    @Override
    public boolean isDownloadAd() {
        return isDownload();
    }

    /**
     * 是否是下载类型广告
     */
    @Override
    public boolean isDownload() {
        return getInteractionType() == 4;
    }

    /**
     * 判断视频广告
     */
    @Override
    public boolean isVideo() {
        return getImageMode() == 4 || getImageMode() == 7;
    }

    /**
     * 恢复视频播放
     */
    @Override
    public void resume() {
    }

    @Override
    public boolean isSlideOpen() {
        return false;
    }

    /**
     * 点击关闭之前回调
     */
    @Override
    public void notifyOnClose() {
    }

    @Override
    public ViewGroup getCustomViewGroup(Context context) {
        return null;
    }
    /**
     * The width argument is ignored and the call goes to the one-argument getVideoView.
     */
    @Override
    public View getVideoView(Context context, int layoutWidth) {
        return getVideoView(context);
    }
    /**
     * Example: an ad created at 1000 ms and checked at 6000 ms has an age of 5000, so a
     * validPeriod of 5000 passes and 4999 fails; validPeriod must be in milliseconds to match.
     */
    @Override
    public boolean isAvailable(Context context, long validPeriod) {
        long cacheTime = System.currentTimeMillis() - createTime;
        AdLogUtils.log("isAvailable cacheTime:"+cacheTime + " validPeriod:"+validPeriod);
        return cacheTime <= validPeriod;
    }

    @Override
    public View getExpressView(Context context) {
        return mExpressView;
    }
    @Override
    public List<WifiPermission> getPermissionList(){
        return null;
    }

    /**
     * Forwards to the six-argument overload with shake type 1.
     */
    @Override
    public View renderShakeView(Context context, View container, int imgWidth, int imgHeight, IWifiNative.NativeShakeViewListener nativeShakeViewListener) {
        return renderShakeView(context, 1, container, imgWidth, imgHeight, nativeShakeViewListener);
    }

    @Override
    public int getDownloadStatus(){
        return 0;
    }

    /**
     * app 开发商
     */
    @Override
    public String getDspName() {
        return null;
    }

    @Override
    public String getAdLogo(){
        return "";
    }

    /**
     * Builds a new map on each call holding the three request identifiers.
     */
    @Override
    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("originalRequestId", getOriginalRequestId());
        extraMap.put("crequestId", getCrequestId());
        extraMap.put("bidId", getBidId());
        return extraMap;
    }
    @Override
    public void setDislikeListener(Activity activity, WfDislikeListener mWfDislikeListener){

    }

    @Override
    public void setExpressView(View expressView) {
        mExpressView = expressView;
    }
}
