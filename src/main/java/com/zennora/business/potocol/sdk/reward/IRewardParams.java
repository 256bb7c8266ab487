package com.zennora.business.potocol.sdk.reward;

import com.zennora.business.potocol.sdk.IAdParams;

public interface IRewardParams extends IAdParams {
    int getAdCount();

    int getExpressViewWidth();

    int getExpressViewHeight();

    int getImageWidth();

    int getImageHeight();

    int getAutoPlayPolicy();
}
