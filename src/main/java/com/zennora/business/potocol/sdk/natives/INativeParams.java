package com.zennora.business.potocol.sdk.natives;

import com.zennora.business.potocol.sdk.IAdParams;

public interface INativeParams extends IAdParams {
    int getAdCount();

    int getExpressViewWidth();

    int getExpressViewHeight();

    int getImageWidth();

    int getImageHeight();

    int getAutoPlayPolicy();

    int getExpressLeftMargin();

    int getExpressTopMargin();

    int getExpressRightMargin();

    int getExpressBottomMargin();



}
