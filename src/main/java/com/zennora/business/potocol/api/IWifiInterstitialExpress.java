package com.zennora.business.potocol.api;

import android.app.Activity;
import android.view.View;

import com.zennora.business.potocol.sdk.base.ad.listener.WfInteractionListener;

/**
 * A loaded interstitial ad, shown over an activity.
 */
public interface IWifiInterstitialExpress extends IWifiMulti {
    void setInterstitialInteractionListener(InterstitialInteractionListener listener);

    /**
     * True when the ad was shown, false when it could not be; null when the implementation does not
     * know.
     */
    Boolean showInterstitialAd(Activity activity);

    interface InterstitialInteractionListener extends WfInteractionListener {
        @Override
        void onClick(View view);

        @Override
        void onCreativeClick(View view);

        @Override
        void onShow();

        @Override
        void onShowFail(int errCode, String errMsg);

        void onRenderSuccess();

        void onRenderFail(String message);

        void onClose();
    }
}
