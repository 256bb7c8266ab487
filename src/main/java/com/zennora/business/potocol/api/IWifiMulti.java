/*
 * Adds render, show, lifecycle and listener hooks to IWifiAd for ads served through several SDK
 * sources. Every method declared here has a default, so an implementation overrides only what it
 * supports: isReady is true, getExpressView is null, close is false and getSlotType is 0 unless
 * overridden. The nested WifiMultiInteractionListener also gives an empty default to every
 * callback it declares, so a caller overrides only the events it needs.
 */
package com.zennora.business.potocol.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zennora.business.potocol.sdk.base.ad.listener.WfAppDownloadListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfDislikeListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfInteractionListener;

public interface IWifiMulti extends IWifiAd {

    /**
     * 计算物料是否准备好
     */
    default boolean isReady() {
        // Because the default is true, any readiness check passes unless an implementation
        // overrides this.
        return true;
    }

    /**
     * 渲染广告素材
     */
    default void render() {
    }


    /**
     * 获取 VIEW
     */
    default View getExpressView(Context context) {
        // A null default means callers must handle a missing view before attaching it.
        return null;
    }

    /**
     * SDK 多渠道动态iew展示
     */
    default void show(ViewGroup container, Activity activity) {
    }

    default void resume() {
    }

    default void pause() {
    }

    default boolean close() {
        return false;
    }

    default void destroy() {

    }

    default void setDownloadListener(WfAppDownloadListener listener) {

    }

    default void setDislikeListener(Activity activity, WfDislikeListener wfDislikeListener) {
    }

    default void setTemplateSwap(int type) {

    }

    /**
     * The default ignores both arguments, so no interaction callbacks fire unless an
     * implementation overrides this.
     */
    default void setMultiInteractionListener(final Context context, final WifiMultiInteractionListener listener) {
    }

    default int getSlotType() {
        return 0;
    }

    /**
     * onPresent is reported for the source finally shown when several compete. onRewardVerify
     * carries the verify flag, amount and an extras Bundle.
     */
    interface WifiMultiInteractionListener extends WfInteractionListener {

        /**
         * 点击回调
         *
         * @param view 广告View
         */
        @Override
        default void onClick(View view) {
        }

        /**
         * 创意点击回调
         *
         * @param view 广告View
         */
        @Override
        default void onCreativeClick(View view) {
        }

        /**
         * 展现回调
         */
        @Override
        default void onShow() {
        }

        /**
         * 展现失败
         */
        @Override
        default void onShowFail(final int errCode, final String errMsg) {
        }

        /**
         * 获取展示回调 多渠道回调此方法表示最终展示的渠道
         */
        default void onPresent() {
        }

        /**
         * 渲染成功回调
         */
        default void onRenderSuccess() {
        }

        /**
         * 渲染失败回调
         */
        default void onRenderFail(final int errCode, final String errMsg) {
        }

        /**
         * 关闭回调
         */
        default void onClose() {

        }

        // 短视频播放完成回调
        default void onVideoCompleted() {
        }

        // 跳过广告
        default void onSkip(float wfSkipTime) {

        }

        // 激励视频验证回调
        default void onRewardVerify(boolean rewardVerify, int rewardAmount, final Bundle extras) {
        }
    }

}
