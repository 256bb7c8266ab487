package com.zennora.business.potocol.sdk.draw;

import com.zennora.business.potocol.sdk.IAdParams;

public interface IDrawParams extends IAdParams {
    int getAdCount();

    int getExpressViewWidth();

    int getExpressViewHeight();

    int getImageWidth();

    int getImageHeight();

    int getAutoPlayPolicy();
}
