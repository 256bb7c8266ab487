package com.zennora.business.potocol.sdk.base.ad.listener;

import android.os.Bundle;

/**
 * Reward result of a reward ad.
 */
public interface WfRewardListener {
    void onReward(boolean rewardVerify, int rewardAmount, Bundle extraInfo);
}
