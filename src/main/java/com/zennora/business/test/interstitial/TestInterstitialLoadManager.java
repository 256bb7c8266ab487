package com.zennora.business.test.interstitial;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.splash.SplashParamsAdapter;
import com.zennora.business.potocol.api.IWifiInterstitialExpress;
import com.zennora.business.potocol.sdk.interstitial.IInterstitialParams;
import com.zennora.business.potocol.sdk.interstitial.WfInterstitialLoadListener;
import com.zennora.business.test.base.BaseTestManager;

import java.util.List;

/**
 * Replay/test load of one IWifiInterstitialExpress: the request goes through the test loader of the shell SDK manager
 * (BaseTestManager), the first result of the right type goes to the listener, anything else is a
 * failure.
 */
public class TestInterstitialLoadManager extends BaseTestManager {
    private IInterstitialParams params;
    private WfInterstitialLoadListener listener;

    public void loadInterstitial(boolean withText, IInterstitialParams params, WfInterstitialLoadListener listener) {
        this.params = params;
        this.listener = listener;
        if (params == null) {
            onFailed(-1, "params is null");
            return;
        }
        SplashParamsAdapter request = new SplashParamsAdapter.SplashParamsBuilder()
                .setContext(TCoreApp.sContext)
                .setActivity(params.getActivity())
                .setContainer(params.getContainer())
                .setOutRequestId(params.getReqId())
                .setOriginRequestId(params.getReqId())
                .setChannelId(params.getChannelId())
                .setScene(params.getScene())
                .setAdSenseId(params.getAdSenseId())
                .setAdSenseType(params.getAdSenseType())
                .setOriginAdSenseType(params.getOriginAdSenseType())
                .setLoadType(params.getLoadType())
                .setTimeOut(params.getTimeOut())
                .setExtInfoMap(params.getExtInfo())
                .setExpandParam(params.getExpandParam())
                .setAdxTemplate(params.getAdxTemplate())
                .build();
        loadAd(withText, request);
    }

    @Override
    public void onCallBackSuccess(List std) {
        Object first = (std == null || std.isEmpty()) ? null : std.get(0);
        if (!(first instanceof IWifiInterstitialExpress)) {
            onFailed(-1, "no ad");
            return;
        }
        IWifiInterstitialExpress ad = (IWifiInterstitialExpress) first;
        if (listener != null) {
            listener.onLoad(ad);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if (listener != null) {
            listener.onLoadFailed(String.valueOf(code), msg);
        }
    }
}
