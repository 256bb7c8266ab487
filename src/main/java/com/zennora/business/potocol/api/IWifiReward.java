/*
 * Contract for a rewarded-video ad. showReward displays it from an Activity, and
 * setRewardInteractionListener registers a RewardInteractionListener. That listener is an abstract
 * class rather than an interface, so a subclass must implement the render, completion, close,
 * reward-verify and skip callbacks. onTaskTemplateShow is the only optional callback and has an
 * empty body.
 */
package com.zennora.business.potocol.api;

import android.app.Activity;
import android.os.Bundle;

import com.zennora.business.potocol.sdk.base.ad.listener.WfInteractionListener;

/**
 * 激励视频广告
 */
public interface IWifiReward extends IWifiMulti {

    void showReward(Activity activity);

    void setRewardInteractionListener(RewardInteractionListener rewardInteractionListener);

    /**
     * onRenderFail here takes only a String code, unlike the int code plus message in
     * WifiMultiInteractionListener.
     */
    abstract class RewardInteractionListener implements WfInteractionListener {

        /**
         * 成功渲染并准备播出时调用
         */
        public abstract void onRenderSuccess();

        /**
         * 渲染失败时调用
         */
        public abstract void onRenderFail(String errorCode);

        /**
         * 播放完毕调用此方法
         */
        public abstract void playCompletion();

        /**
         * 广告关闭
         */
        public abstract void onClose();

        /**
         * 激励视频验证回调
         *
         * @param rewardVerify 是否有效
         * @param rewardAmount 奖励的数量
         * @param extras       额外信息
         */
        public abstract void onRewardVerify(boolean rewardVerify, int rewardAmount, final Bundle extras);

        /**
         * 跳过广告
         *
         * @deprecated
         */
        @Deprecated
        public abstract void onAdSkip(float playCompleted);

        /**
         * This is an optional hook that does nothing unless overridden.
         */
        public void onTaskTemplateShow() {

        }
    }
}
