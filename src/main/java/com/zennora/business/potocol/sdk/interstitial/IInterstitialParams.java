package com.zennora.business.potocol.sdk.interstitial;

import com.zennora.business.potocol.sdk.IAdParams;

public interface IInterstitialParams extends IAdParams {
    int getAdCount();

    int getExpressViewWidth();

    int getExpressViewHeight();

    int getImageWidth();

    int getImageHeight();

    boolean isAutoPlay();

    boolean isLoadFilter();
}
