package com.zennora.business.shell.sdk.reward;

import com.zennora.business.potocol.sdk.reward.IRewardParams;
import com.zennora.business.shell.sdk.base.BaseAdParams;

/**
 * Request for a reward video ad; built like InterstitialParams.
 */
public class RewardParams extends BaseAdParams implements IRewardParams {

    public final int mAdCount;
    public final int mImageWidth;
    public final int mImageHeight;
    public final int mExpressViewWidth;
    public final int mExpressViewHeight;
    public final int mAutoPlayPolicy;

    public RewardParams(Builder builder) {
        super(builder);
        if (builder != null) {
            mAdCount = builder.adCount;
            mImageWidth = builder.imageWidth;
            mImageHeight = builder.imageHeight;
            mExpressViewWidth = builder.expressViewWidth;
            mExpressViewHeight = builder.expressViewHeight;
            mAutoPlayPolicy = builder.autoPlayPolicy;
        } else {
            mAdCount = 1;
            mImageWidth = 0;
            mImageHeight = 0;
            mExpressViewWidth = 0;
            mExpressViewHeight = 0;
            mAutoPlayPolicy = 0;
        }
    }

    @Override
    public int getAdCount() {
        return mAdCount;
    }

    @Override
    public int getExpressViewWidth() {
        return mExpressViewWidth;
    }

    @Override
    public int getExpressViewHeight() {
        return mExpressViewHeight;
    }

    @Override
    public int getImageWidth() {
        return mImageWidth;
    }

    @Override
    public int getImageHeight() {
        return mImageHeight;
    }

    @Override
    public int getAutoPlayPolicy() {
        return mAutoPlayPolicy;
    }

    public static class Builder extends BaseAdParams.Builder<Builder, RewardParams> {
        @Override
        public RewardParams build() {
            return new RewardParams(this);
        }
    }
}
