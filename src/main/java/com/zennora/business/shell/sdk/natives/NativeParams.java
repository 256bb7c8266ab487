package com.zennora.business.shell.sdk.natives;

import com.zennora.business.potocol.sdk.natives.INativeParams;
import com.zennora.business.shell.sdk.base.BaseAdParams;

/**
 * Request for native (feed, banner) ads; built like InterstitialParams.
 */
public class NativeParams extends BaseAdParams implements INativeParams {

    public final int mAdCount;
    public final int mImageWidth;
    public final int mImageHeight;
    public final int mExpressViewWidth;
    public final int mExpressViewHeight;
    public final int mAutoPlayPolicy;
    public final int mExpressMarginLeft;
    public final int mExpressMarginTop;
    public final int mExpressMarginRight;
    public final int mExpressMarginBottom;

    public NativeParams(Builder builder) {
        super(builder);
        if (builder != null) {
            mAdCount = builder.adCount;
            mImageWidth = builder.imageWidth;
            mImageHeight = builder.imageHeight;
            mExpressViewWidth = builder.expressViewWidth;
            mExpressViewHeight = builder.expressViewHeight;
            mAutoPlayPolicy = builder.autoPlayPolicy;
            mExpressMarginLeft = builder.expressMarginLeft;
            mExpressMarginTop = builder.expressMarginTop;
            mExpressMarginRight = builder.expressMarginRight;
            mExpressMarginBottom = builder.expressMarginBottom;
        } else {
            mAdCount = 1;
            mImageWidth = 0;
            mImageHeight = 0;
            mExpressViewWidth = 0;
            mExpressViewHeight = 0;
            mAutoPlayPolicy = 0;
            mExpressMarginLeft = 0;
            mExpressMarginTop = 0;
            mExpressMarginRight = 0;
            mExpressMarginBottom = 0;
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

    @Override
    public int getExpressLeftMargin() {
        return mExpressMarginLeft;
    }

    @Override
    public int getExpressTopMargin() {
        return mExpressMarginTop;
    }

    @Override
    public int getExpressRightMargin() {
        return mExpressMarginRight;
    }

    @Override
    public int getExpressBottomMargin() {
        return mExpressMarginBottom;
    }

    public static class Builder extends BaseAdParams.Builder<Builder, NativeParams> {
        @Override
        public NativeParams build() {
            return new NativeParams(this);
        }
    }
}
