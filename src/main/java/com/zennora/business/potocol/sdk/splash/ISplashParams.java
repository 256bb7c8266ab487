package com.zennora.business.potocol.sdk.splash;

import com.zennora.business.potocol.sdk.IAdParams;

public interface ISplashParams extends IAdParams {
    int getAdCount();

    int getExpressViewWidth();

    int getExpressViewHeight();

    int getImageWidth();

    int getImageHeight();

    int getStartUpType();

    float getMaxContainerRatio();
}
