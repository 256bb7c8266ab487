package com.zennora.business.potocol.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.zennora.business.potocol.sdk.IRequestParam;

/**
 * A request that shows into a container of the caller's activity (splash and alike), with the
 * sizes and margins of the ad view.
 */
public interface IAdRequestParam extends IRequestParam {
    Activity getActivity();

    ViewGroup getContainer();

    int getImageWidth();

    int getImageHeight();

    int getExpressViewWidth();

    int getExpressViewHeight();

    int getExpressMarginLeft();

    int getExpressMarginTop();

    int getExpressMarginRight();

    int getExpressMarginBottom();

    int getStartUpType();
}
