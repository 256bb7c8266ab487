/*
 * Forwards each onReward call unchanged to a delegate set through setRewardListener, and drops the
 * call while no delegate is set.
 */
package com.zennora.business.core.listener;

import android.os.Bundle;

import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.listener.WfRewardListener;

public class RewardListenerWrapper implements WfRewardListener {
    public WfRewardListener rewardListener;
    /**
     * onReward reports no event for this ad, unlike the video and download wrappers, which report
     * through AdEventReporter.
     */
    public AbstractAds ads;

    public RewardListenerWrapper(AbstractAds ads) {
        this.ads = ads;
    }

    public void setRewardListener(WfRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    public void onReward(boolean rewardVerify, int rewardAmount, Bundle extraInfo) {
        if (rewardListener != null) {
            rewardListener.onReward(rewardVerify, rewardAmount, extraInfo);
        }
    }
}
