/*
 * Loads draw-format ads. loadDraw checks the params, reports the request, picks an AdStrategy2
 * through the inherited getStrategy, builds SplashParamsAdapter params from the draw params and
 * runs the strategy. An anonymous AdLoadCallBack turns the strategy's result into
 * WfDrawLoadListener calls. startTime and originalRequestId come from AdBaseManager: loadDraw
 * writes startTime and the callbacks read it back. On success the listener gets a list holding
 * only a DrawWrapper around the first result, so later shows and clicks pass through the wrapper's
 * reporting.
 */
package com.zennora.business.core.draw;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.base.AdBaseManager;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.core.splash.SplashParamsAdapter;
import com.zennora.business.core.strategy.AdStrategy2;
import com.zennora.business.potocol.api.IWifiDraw;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.draw.IDrawParams;
import com.zennora.business.potocol.sdk.draw.WfDrawLoadListener;

import java.util.ArrayList;
import java.util.List;

public class DrawLoader extends AdBaseManager {

    /**
     * A null drawParams fails with 620 before anything is reported, and a missing strategy fails
     * with 619. Otherwise the outcome arrives later through the strategy callback. Every listener
     * call is guarded, so a null loadListener only stops notification, not reporting.
     */
    public void loadDraw(final IDrawParams drawParams, final WfDrawLoadListener loadListener) {

        if (drawParams == null) {
            if (loadListener != null) {
                loadListener.onLoadFailed(String.valueOf(620),
                        "DrawParam is null !");
            }
            return;
        }
        // Set before the strategy lookup. Both load-result reports in the callback pass this
        // value, so their timing covers both matching and loading.
        startTime = System.currentTimeMillis();
        AdEventReporter.reportRequest(originalRequestId, drawParams, 7);
        final AdStrategy2 strategy = getStrategy(drawParams);

        if (strategy == null) {
            if (loadListener != null) {
                loadListener.onLoadFailed(String.valueOf(619), "未匹配到广告策略");
            }
            // The two flag arguments are the reverse of the matched report below (0,1 here, 1,0
            // there).
            AdEventReporter.reportStrategyMatch(originalRequestId, drawParams, 0, 1, 7);
            return;
        }
        AdEventReporter.reportStrategyMatch(originalRequestId, drawParams, 1, 0, 7);
        endTime = System.currentTimeMillis();
        // 数据上报
        AdEventReporter.reportStrategyStart(originalRequestId, drawParams, 7);
        //执行策略
        SplashParamsAdapter.SplashParamsBuilder builder = new SplashParamsAdapter.SplashParamsBuilder()
                .setContext(TCoreApp.sContext)
                .setActivity(drawParams.getActivity())
                .setOriginRequestId(originalRequestId)
                .setOutRequestId(drawParams.getReqId())
                .setChannelId(drawParams.getChannelId())
                .setScene(drawParams.getScene())
                .setAdSenseId(drawParams.getAdSenseId())
                .setAdSenseType(7)
                .setOriginAdSenseType(drawParams.getOriginAdSenseType())
                .setLoadType(drawParams.getLoadType())
                .setTimeOut((long) AdConfigStatic.getAdRequestTimeOut(7))
                .setExtInfoMap(drawParams.getExtInfo())
                .setExpressViewSize(drawParams.getExpressViewWidth(), drawParams.getExpressViewHeight())
                .setAdCount(Math.max(drawParams.getAdCount(), 1))
                .setExpandParam(drawParams.getExpandParam())
                .setAdxTemplate(drawParams.getAdxTemplate());
        // The params above raise the ad count to at least 1 (0 becomes 1, 3 stays 3) and take the
        // timeout for type 7 from AdConfigStatic. The callback runs when the strategy finishes.
        strategy.load(builder.build(), new AdLoadCallBack() {
            @Override
            public void onCacheResult(AbstractAds abstractAds, int result) {
                //广告结果缓存上报
                AdEventReporter.reportCacheResult(abstractAds, result);
            }

            @Override
            public void onSuccess(List list) {
                // A null or empty result goes through this callback's own onFail, so it gets the
                // same failure report and listener call as a strategy failure, under code 628.
                if (list == null || list.size() == 0) {
                    onFail(String.valueOf(628), "no ad fill");
                } else {
                    IWifiDraw wifiDraw = null;
                    String adCode = "";
                    // Only the first element decides. An IWifiDraw is a success. An AbstractAds
                    // that is not an IWifiDraw fails with 813 and its ad code as the message. Any
                    // other type fails with 813 and an empty message.
                    Object o = list.get(0);
                    if (o instanceof IWifiDraw) {
                        wifiDraw = (IWifiDraw) o;
                    } else if (o instanceof AbstractAds) {
                        adCode = ((AbstractAds) o).getAdCode();
                    }
                    if (wifiDraw != null) {
                        String extCode = "0";
                        AdEventReporter.reportLoadResult(originalRequestId, drawParams, null, 1, extCode,
                                startTime, 7);
                        if (loadListener != null) {
                            loadListener.onLoad(wrapDraws(list));
                        }
                    } else {
                        String extMsg = "" + adCode;
                        onFail(String.valueOf(813), extMsg);
                    }
                }
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                // Strategy failures, no-fill and the wrong-type case all end here: one failed
                // load-result report with the code, then the listener.
                String eCode = errCode;
                String eMessage = errMsg;
                AdEventReporter.reportLoadResult(originalRequestId, drawParams, null, 0, eCode,
                        startTime, 7);
                if (loadListener != null) {
                    loadListener.onLoadFailed(eCode, eMessage);
                }
            }
        });
    }

    /**
     * Returns a new one-element list wrapping only the first draw, and drops any others. It
     * returns null for a null or empty input, but loadDraw calls it only with a non-empty list.
     */
    private List<IWifiDraw> wrapDraws(List<IWifiDraw> originalDraws) {
        if (originalDraws != null && originalDraws.size() > 0) {
            List<IWifiDraw> draws = new ArrayList<>();
            draws.add(new DrawWrapper(originalDraws.get(0)));
            return draws;
        }
        return null;
    }
}
