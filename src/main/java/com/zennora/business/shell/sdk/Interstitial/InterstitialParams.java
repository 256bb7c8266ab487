/*
 * Carries the settings for an interstitial ad request: image and express view sizes, an ad count
 * and a load-filter flag, on top of the shared fields in BaseAdParams. Callers chain the setters
 * inherited from BaseAdParams.Builder plus setLoadFilter, then call build(). build() passes the
 * builder to the constructor, where the base constructor copies the shared fields and this one
 * copies the interstitial ones.
 */
package com.zennora.business.shell.sdk.Interstitial;

import com.zennora.business.potocol.sdk.interstitial.IInterstitialParams;
import com.zennora.business.shell.sdk.base.BaseAdParams;

public class InterstitialParams extends BaseAdParams implements IInterstitialParams {

    public final int mImageHeight;
    public final int mImageWidth;
    public final int mExpressViewWidth;
    public final int mExpressViewHeight;
    public final int mAdCount;
    public final boolean loadFilter;

    /**
     * A null builder gives zero sizes, no filter and an ad count of 1. With a builder, adCount is
     * copied as is, so it stays 0 unless setAdCount was called.
     */
    public InterstitialParams(Builder builder) {
        super(builder);
        if (builder != null) {
            mImageHeight = builder.imageHeight;
            mImageWidth = builder.imageWidth;
            mExpressViewWidth = builder.expressViewWidth;
            mExpressViewHeight = builder.expressViewHeight;
            mAdCount = builder.adCount;
            loadFilter = builder.loadFilter;
        } else {
            mImageHeight = 0;
            mImageWidth = 0;
            mExpressViewWidth = 0;
            mExpressViewHeight = 0;
            mAdCount = 1;
            loadFilter = false;
        }
    }

    @Override
    public int getAdCount() {
        return mAdCount;
    }

    @Override
    public int getExpressViewHeight() {
        return mExpressViewHeight;
    }

    @Override
    public int getExpressViewWidth() {
        return mExpressViewWidth;
    }

    @Override
    public int getImageHeight() {
        return mImageHeight;
    }

    @Override
    public int getImageWidth() {
        return mImageWidth;
    }

    /**
     * Returns false whatever autoPlayPolicy was set on the builder.
     */
    @Override
    public boolean isAutoPlay() {
        return false;
    }

    @Override
    public boolean isLoadFilter() {
        return loadFilter;
    }

    public static class Builder extends BaseAdParams.Builder<Builder, InterstitialParams> {

        /**
         * Declared only on this builder, unlike the size and count fields, which come from the
         * base builder.
         */
        public boolean loadFilter;

        public Builder setLoadFilter(boolean loadFilter) {
            this.loadFilter = loadFilter;
            return this;
        }

        @Override
        public InterstitialParams build() {
            return new InterstitialParams(this);
        }
    }
}
