/*
 * Loads a reward ad. It reports the trigger, picks a strategy for the params, builds a load
 * request, and gives the first returned ad to the caller wrapped in a RewardAdWrapper. The
 * constructor installs a RewardInsertView as the manager's lifecycle listener, which each wrapper
 * looks up to attach an insert view. Results and failures reach the caller through
 * WfRewardLoadListener, and each callback path after a strategy is found also reports a request
 * result.
 */
package com.zennora.business.core.reward;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.base.AdBaseManager;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.core.splash.SplashParamsAdapter;
import com.zennora.business.core.strategy.AdStrategy2;
import com.zennora.business.potocol.api.IWifiReward;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.reward.IRewardParams;
import com.zennora.business.potocol.sdk.reward.WfRewardLoadListener;

import java.util.List;

public class RewardManager extends AdBaseManager {


    public RewardManager() {
        super();
        // Set before any load, so that every wrapper built from this manager can find it through
        // the manager.
        this.listener = new RewardInsertView();
    }

    public void loadReward(IRewardParams params, WfRewardLoadListener loadListener) {
        // Null params fail at once, with code 620 and no trigger or result report.
        if (params == null) {
            if (loadListener != null) {
                loadListener.onLoadFailed(String.valueOf(620), "SplashParam is null !");
            }
            return;
        }
        // startTime is sent with each request-result report; endTime marks the end of strategy
        // selection.
        startTime = System.currentTimeMillis();

        //请求触发,获取策略，解析策略
        AdEventReporter.reportAdTrigger(originalRequestId, params, 5);

        // 获取使用的策略（可能为空）
        AdStrategy2 adStrategy2 = getStrategy(params);

        // A missing strategy reports result 0 with code 201 and sends the caller code 619; a found
        // strategy reports result 1 with code 0.
        if (adStrategy2 == null) {
            if (loadListener != null) {
                loadListener.onLoadFailed(String.valueOf(619), "未匹配到广告策略");
            }
            AdEventReporter.reportTriggerResult(originalRequestId, params, 0, 201, 5);
            return;
        } else {
            AdEventReporter.reportTriggerResult(originalRequestId, params, 1, 0, 5);
        }
        endTime = System.currentTimeMillis();
        //请求发起
        AdEventReporter.reportAdRequest(originalRequestId, params, 5);
        // 调用策略的加载方法
        SplashParamsAdapter splashParamAdapter = new SplashParamsAdapter.SplashParamsBuilder()
                .setContext(TCoreApp.sContext)
                .setActivity(params.getActivity())
                .setOriginRequestId(originalRequestId)
                .setOutRequestId(params.getReqId())
                .setChannelId(params.getChannelId())
                .setScene(params.getScene())
                .setAdSenseId(params.getAdSenseId())
                .setAdSenseType(5)
                .setOriginAdSenseType(params.getOriginAdSenseType())
                .setLoadType(params.getLoadType())
                .setTimeOut(AdConfigStatic.getAdRequestTimeOut(5))
                .setExtInfoMap(params.getExtInfo())
                .setAdxTemplate(params.getAdxTemplate())
                .build();

        AdLogUtils.log("RewardManager", "timeOut : " + splashParamAdapter.getTimeOut());

        adStrategy2.loadAd(splashParamAdapter, new AdLoadCallBack() {

            @Override
            public void onSuccess(List list) {
                // An empty fill goes through onFail, so it gets the same failure report and caller
                // callback as any other load failure, here with code 628.
                if (list == null || list.size() == 0) {
                    onFail(String.valueOf(628), "no ad fill");
                    return;
                }
                // Only the first item is used. An AbstractAds that is not an IWifiReward is
                // returned to the cache under the ad sense id and fails with code 813 naming its
                // ad code; any other type fails with an empty ad code.
                Object adten = list.get(0);
                String adCodePlatform = "";
                IWifiReward iWifiReward = null;
                if (adten instanceof IWifiReward) {
                    iWifiReward = (IWifiReward) adten;
                } else {
                    if (adten instanceof AbstractAds) {
                        AbstractAds abstractAds = (AbstractAds) adten;
                        adCodePlatform = abstractAds.getAdCode();
                        returnToCache(abstractAds, params.getAdSenseId());
                    }
                }

                if (iWifiReward == null) {
                    onFail(String.valueOf(813), " 返回广告类型不匹配 adCode:" + adCodePlatform);
                    return;
                }

                AbstractAds adData = null;
                // adData stays null when the reward is not an AbstractAds, and the success report
                // is then sent without ad data.
                if (iWifiReward instanceof AbstractAds) {
                    adData = (AbstractAds) iWifiReward;
                }
                AdEventReporter.reportAdRequestResult(originalRequestId, params, adData, 1, "", startTime, 5);

                // 调用成功
                RewardAdWrapper rewardAdWrapper = new RewardAdWrapper(iWifiReward,RewardManager.this);
                if (loadListener != null) {
                    loadListener.onLoad(rewardAdWrapper);
                }
            }

            @Override
            public void onFail(String code, String message) {
                AdEventReporter.reportAdRequestResult(originalRequestId, params, null, 0, code, startTime, 5);
                // 调用失败
                if (loadListener != null) {
                    loadListener.onLoadFailed(code, message);
                }
            }

            @Override
            public void onCacheResult(AbstractAds abstractAds, int size) {
                // Cache results are reported only; the caller is not notified.
                AdEventReporter.reportMaterialCache(abstractAds, size);
            }
        });
    }

}
