package com.zennora.business.test.rewardvideo;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.splash.SplashParamsAdapter;
import com.zennora.business.potocol.api.IWifiReward;
import com.zennora.business.potocol.sdk.reward.IRewardParams;
import com.zennora.business.potocol.sdk.reward.WfRewardLoadListener;
import com.zennora.business.test.base.BaseTestManager;

import java.util.List;

/**
 * Replay/test load of one IWifiReward: the request goes through the test loader of the shell SDK manager
 * (BaseTestManager), the first result of the right type goes to the listener, anything else is a
 * failure.
 */
public class TestRewardExpressLoadManager extends BaseTestManager {
    private IRewardParams params;
    private WfRewardLoadListener listener;

    public void loadReward(boolean withText, IRewardParams params, WfRewardLoadListener listener) {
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
        if (!(first instanceof IWifiReward)) {
            onFailed(-1, "no ad");
            return;
        }
        IWifiReward ad = (IWifiReward) first;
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
