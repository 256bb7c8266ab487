package com.zennora.business.potocol.sdk.multi;

import com.zennora.business.potocol.sdk.IAdParams;

public interface IMultiParams extends IAdParams {
    int getAdCount();

    int getExpressViewWidth();

    int getExpressViewHeight();

    int getExpressTopMargin();

    int getExpressLeftMargin();

    int getExpressRightMargin();

    int getExpressBottomMargin();

    int getAutoPlayPolicy();

    int getImageWidth();

    int getImageHeight();
}
