/*
 * Immutable splash ad parameters built from SplashParams.Builder on top of BaseAdParams and
 * exposed through ISplashParams: image size, start-up type, max container ratio and ad count.
 * Express view width and height are always 0.
 */
package com.zennora.business.shell.sdk.splash;

import com.zennora.business.potocol.sdk.splash.ISplashParams;
import com.zennora.business.shell.sdk.base.BaseAdParams;

public class SplashParams extends BaseAdParams implements ISplashParams {

    public final int mImageWidth;
    public final int mImageHeight;
    public final int mStartUpType;
    public final float mMaxContainerRatio;
    public final int mAdCount;
    public SplashParams(Builder builder) {
        super(builder);

        // Image size and ad count come from fields the builder inherits from the base builder; a
        // null builder gives size 0, start-up type 1, ratio 0.82 and one ad.
        if (null != builder) {
            this.mImageHeight = builder.imageHeight;
            this.mImageWidth = builder.imageWidth;
            this.mStartUpType = builder.startUpType;
            this.mMaxContainerRatio = builder.maxContainerRatio;
            this.mAdCount = builder.adCount;
        } else {
            this.mImageHeight = 0;
            this.mImageWidth = 0;
            this.mStartUpType = 1;
            this.mMaxContainerRatio = 0.82f;
            this.mAdCount = 1;
        }
    }

    @Override
    public int getAdCount() {
        return mAdCount;
    }

    @Override
    public int getExpressViewWidth() {
        return 0;
    }

    @Override
    public int getExpressViewHeight() {
        return 0;
    }

    @Override
    public int getImageWidth() {
        return this.mImageWidth;
    }

    @Override
    public int getImageHeight() {
        return this.mImageHeight;
    }
    @Override
    public int getStartUpType() {
        return this.mStartUpType;
    }

    @Override
    public float getMaxContainerRatio() {
        return this.mMaxContainerRatio;
    }

    public static class Builder extends BaseAdParams.Builder<Builder, SplashParams> {

        /**
         * Defaults to 1, the same as the null-builder path.
         */
        public int startUpType = 1;

        /**
         * Defaults to 0f here, unlike the 0.82 used for a null builder, so a builder that never
         * sets it yields a ratio of 0.
         */
        public float maxContainerRatio;

        public Builder setStartUpType(int startUpType) {
            this.startUpType = startUpType;
            return this;
        }
        public Builder setMaxContainerRatio(float maxContainerRatio) {
            this.maxContainerRatio = maxContainerRatio;
            return this;
        }
        @Override
        public SplashParams build() {
            return new SplashParams(this);
        }
    }
}
