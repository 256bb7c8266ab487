package com.zennora.business.potocol.sdk.interstitial;

import com.zennora.business.potocol.sdk.base.ILoadListener;
import com.zennora.business.potocol.api.IWifiInterstitialExpress;

public interface WfInterstitialLoadListener extends ILoadListener<IWifiInterstitialExpress> {
    void onLoad(IWifiInterstitialExpress wifiInterstitialExpress);

    void onLoadFailed(String code, String msg);
}
