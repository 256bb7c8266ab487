/*
 * Loads a native express ad for one ad sense id and hands it to a WfNativeExpressLoadListener,
 * checking NativeAdCache before and after an optional wait so a ready ad skips the network
 * request. loadAd checks the cache on the calling thread; on a miss, a ThreadManager task may wait
 * on a cache latch and then posts back to the main looper, where requestAd asks the AdStrategy2
 * for ads. Returned ads are filtered and wrapped, then rendered either alone (loadTemplate) or
 * together in a union template (loadTemplates). All later callbacks go through the listener2
 * field, and needAdCount holds the count of the latest request.
 */
package com.zennora.business.core.natives.express;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.base.AdBaseManager;
import com.zennora.business.core.natives.NativeAdCache;
import com.zennora.business.core.natives.NativeAdProxy;
import com.zennora.business.core.natives.express.templete.BannerExpressTemplate;
import com.zennora.business.core.natives.express.templete.SelfRenderExpressManager;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.core.splash.SplashParamsAdapter;
import com.zennora.business.core.strategy.AdStrategy2;
import com.zennora.business.core.utils.ExpressUnionUtils;
import com.zennora.business.potocol.api.IWifiAd;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.IWifiNativeExpress;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.ExpressUnionConfig;
import com.zennora.business.potocol.sdk.base.utils.ThreadManager;
import com.zennora.business.potocol.sdk.natives.INativeParams;
import com.zennora.business.potocol.sdk.natives.express.WfNativeExpressLoadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Per-request state (listener2, needAdCount, startTime, endTime) lives in fields, so overlapping
 * requests on one instance share it; originalRequestId, getStrategy and returnToCache come from
 * AdBaseManager.
 */
public class NativeExpressManager extends AdBaseManager {

    public final String tag = "NativeExpressManager";
    /**
     * Listener of the request in flight; set at the start of requestAd and read by every callback
     * below, so a second request on the same instance redirects the first one's remaining events.
     */
    public WfNativeExpressLoadListener listener2;

    /**
     * Moves the work after the wait from the ThreadManager thread back onto the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only when true do loadType 2 requests store their rendered template in NativeAdCache (see
     * loadTemplate).
     */
    public boolean cacheEnabled;
    /**
     * Number of wrapped ads a union template needs; recomputed by updateMinCount on each requestAd
     * once a strategy is found.
     */
    public int needAdCount = 1;
    /**
     * Lower bound passed to getShowCount outside union mode.
     */
    public final static int MIN_COUNT_DEFAULT = 1;
    /**
     * Lower bound passed to getShowCount in union mode.
     */
    public final static int MIN_COUNT_FORCED = 4;
    /**
     * Upper bound passed in union mode; outside it, 0 is passed instead.
     */
    public final static int MAX_COUNT_FORCED = 8;
    public final static int MAX_COUNT_DEFAULT = 10;

    public NativeExpressManager() {
    }

    /**
     * On a cache hit, the ad is delivered synchronously on the caller's thread and no request is
     * made.
     */
    public void loadAd(final INativeParams params, final WfNativeExpressLoadListener listener) {
        if (tryCachedAd(params, listener)) {
            return;
        }
        // A cache miss leaves the caller's thread because awaitAndLoad may block for up to 4
        // seconds.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                awaitAndLoad(params, listener);
            }
        });
    }

    /**
     * Waits for a pending fill of the same ad sense id, then continues on the main thread; the
     * finally block runs whether the wait finished, timed out or was interrupted.
     */
    private void awaitAndLoad(final INativeParams params, final WfNativeExpressLoadListener listener) {
        try {
            // Only loadType 1 waits; other load types go straight to the posted retry.
            if (params.getLoadType() == 1) {
                CountDownLatch latch = NativeAdCache.getInstance().getLatch(params.getAdSenseId());
                if (latch != null) {
                    // The boolean result of await is ignored, so a 4000 ms timeout is handled like
                    // a completed fill; the latch is then removed so later calls for this id do
                    // not wait on it.
                    latch.await(4000, TimeUnit.MILLISECONDS);
                    NativeAdCache.getInstance().removeLatch(params.getAdSenseId());
                }
            }
        } catch (InterruptedException e) {
            // 中断后仍继续加载
        } finally {
            // Checks the cache again because the awaited fill may have stored an ad meanwhile;
            // only a second miss starts a network request.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (tryCachedAd(params, listener)) {
                        return;
                    }
                    requestAd(params, listener);
                }
            });
        }
    }

    /**
     * Reports the trigger, resolves a strategy, sets needAdCount and sends one request; failures
     * before the request reach the listener with 620 (null params) or 619 (no strategy).
     */
    private void requestAd(INativeParams params, final WfNativeExpressLoadListener listener) {
        // Stored before the null checks, so those early failures and every later callback use the
        // same field.
        this.listener2 = listener;
        if (params == null) {
            if (listener != null) {
                listener.onLoadFailed(String.valueOf(620), "SplashParam is null !");
            }
            return;
        }
        startTime = System.currentTimeMillis();
        // 6 is the ad sense type also set on the request below; each report in this flow carries
        // it.
        AdEventReporter.reportAdTrigger(originalRequestId, params, 6);
        AdStrategy2 strategy = getStrategy(params);
        if (strategy == null) {
            if (listener != null) {
                listener.onLoadFailed(String.valueOf(619), "未匹配到广告策略");
            }
            // A missing strategy is reported as a trigger result of (0, 1), the reverse of the (1,
            // 0) success report that follows.
            AdEventReporter.reportTriggerResult(originalRequestId, params, 0, 1, 6);
            return;
        }
        ExpressUnionConfig expressUnionConfig = ExpressUnionUtils.getExpressUnionConfig(params);
        // Must run before the request so the onSuccess branches compare against this request's
        // count.
        updateMinCount(expressUnionConfig,params);
        AdEventReporter.reportTriggerResult(originalRequestId, params, 1, 0, 6);
        endTime = System.currentTimeMillis();
        AdEventReporter.reportAdRequest(originalRequestId, params, 6);
        // setAdCount asks for at least one ad even when params report 0 or less; for example,
        // getAdCount() of 0 becomes 1.
        strategy.requestAds(new SplashParamsAdapter.SplashParamsBuilder()
                .setContext(TCoreApp.sContext)
                .setActivity(params.getActivity())
                .setOriginRequestId(originalRequestId)
                .setOutRequestId(params.getReqId())
                .setChannelId(params.getChannelId())
                .setScene(params.getScene())
                .setAdSenseId(params.getAdSenseId())
                .setAdSenseType(6) // 设置广告类型
                .setOriginAdSenseType(params.getOriginAdSenseType())
                .setLoadType(params.getLoadType())
                .setTimeOut((long) AdConfigStatic.getAdRequestTimeOut(2)) //接口请求超时时间
                .setExtInfoMap(params.getExtInfo()) //透传参数
                .setExpressViewSize(params.getExpressViewWidth(), params.getExpressViewHeight()) //设置期望View大小
                .setAdCount(Math.max(params.getAdCount(), 1)) //设置广告数量
                .setAutoPlayPolicy(params.getAutoPlayPolicy()) //自动播放策略
                .setExpandParam(params.getExpandParam()) //透传参数
                .setAdxTemplate(params.getAdxTemplate())
                .setExpressMargins(params.getExpressLeftMargin(), params.getExpressTopMargin()
                        , params.getExpressRightMargin(), params.getExpressBottomMargin())
                .build(), new AdLoadCallBack() {
            @Override
            public void onCacheResult(AbstractAds abstractAds, int i) {
                AdEventReporter.reportMaterialCache(abstractAds, i);
            }

            // Takes one of three paths: a single ad, an express-union set of wrapped ads, or union
            // mode, where the set is topped up from supplements. A null or empty list sets code 1,
            // which outside union mode ends in a 628 failure.
            @Override
            public void onSuccess(List t) {
                int code = 0;
                if (t == null || t.isEmpty()) {
                    code = 1;
                }
                boolean isUnionMode = ExpressUnionUtils.isUnionMode(params);
                if (code == 0 && !isUnionMode) {
                    boolean isExpressUnion = ExpressUnionUtils.isExpressUnion(params);
                    Object object = t.get(0);
                    // Only the first ad decides whether the result is forced; a forced first ad
                    // sends express-union requests to the single-template fallback.
                    boolean isCompetitionRequested = object instanceof AbstractAds && ((AbstractAds) object).isForceAd();
                    if (isExpressUnion && !isCompetitionRequested) {
                        if (AdLogUtils.check()) {
                            AdLogUtils.log(tag, "当前请求的模版为express-union模版");
                        }
                        // wrapNativeAds drops expired and express ads, so the count can fall below
                        // what the network returned; with needAdCount 3, three returned ads with
                        // one expired leave 2 and take the fallback.
                        List<IWifiNative> listNative = wrapNativeAds(t);
                        if (listNative == null || listNative.isEmpty() || listNative.size() < needAdCount) {
                            logAdCount(listNative); //打印广告个数
                            // On a shortfall, the default express type is written into the expand
                            // params and the first wrapped ad is rendered alone; handleAds with
                            // false fails with 813 when the wrapped list is null or empty.
                            applyExpressType(params,strategy.getDefaultExpressType()); //给第一个模版的ID，重新赋值，做兜底用
                            handleAds(listNative, false);
                        } else {
                            AdEventReporter.reportAdRequestResult(originalRequestId, params, null, 1, "0", startTime, 6);
                            // With enough ads, all wrapped ads go to the union template, not just
                            // needAdCount of them.
                            loadTemplates(params,listNative);
                        }
                    } else {
                        if (isExpressUnion) {
                            if (AdLogUtils.check()) {
                                AdLogUtils.log(tag, "强制竞价的express-union，走兜底的模版");
                            }
                            // Forced express-union results also get the default express type
                            // before single-template rendering.
                            applyExpressType(params,strategy.getDefaultExpressType()); //给第一个模版的ID，重新赋值，做兜底用
                        }
                        // With true, handleAds wraps only the first raw ad through
                        // pickFirstNative, which keeps express ads as WrappedNativeExpress.
                        handleAds(t, true);
                    }
                } else {
                    // Reached on an empty result or in union mode; the request result is reported
                    // here as 628 or success before the ad count is checked.
                    if (code != 0) {
                        AdEventReporter.reportAdRequestResult(originalRequestId, params, null, 0, String.valueOf(628), startTime, 6);
                    } else {
                        AdEventReporter.reportAdRequestResult(originalRequestId, params, null, 1, "0", startTime, 6);
                    }
                    if (isUnionMode) {
                        List<IWifiNative> holdBackAds;
                        // wrapNativeAds also returns null, for an empty list, hence the second
                        // null check below.
                        if (t == null) {
                            holdBackAds = new ArrayList<>();
                        } else {
                            holdBackAds = wrapNativeAds(t);
                        }
                        if (holdBackAds == null) {
                            holdBackAds = new ArrayList<>();
                        }
                        if (holdBackAds.size() < needAdCount) {
                            // Asks ExpressUnionUtils for exactly the shortfall, passing the ads
                            // already held; for example, needAdCount 4 with 1 ad held asks for 3.
                            ArrayList<IWifiNative> mayRemain = ExpressUnionUtils.getSupplementAds(ExpressUnionUtils.collectExistingAds((ArrayList) holdBackAds), needAdCount - holdBackAds.size(), params.getAdSenseId(), ExpressUnionUtils.getExpressUnionConfig(params));
                            if (mayRemain != null && !mayRemain.isEmpty()) {
                                holdBackAds.addAll(mayRemain);
                            }
                        }
                        // At least needAdCount ads proceed, trimmed to needAdCount. With needAdCount 4,
                        // having 3 ads fails with 628 and having 5 uses the first 4.
                        if (holdBackAds.size() >= needAdCount) {
                            loadTemplates(params, new ArrayList<>(holdBackAds.subList(0, needAdCount)));
                        } else {
                            onFail(String.valueOf(628), "ad count not reach showCount");
                        }
                    } else {
                        // Outside union mode, only an empty result reaches here.
                        onFail(String.valueOf(628), "no ad fill");
                    }
                }
            }

            // Reports the failure code and forwards it; also used for the 628 and 813 failures
            // raised inside onSuccess.
            @Override
            public void onFail(String code, String message) {
                AdEventReporter.reportAdRequestResult(originalRequestId, params, null, 0, code, startTime, 6);
                if (listener2 != null) {
                    listener2.onLoadFailed(code, message);
                }
            }

            // Renders one ad through loadTemplate; isUnionAck selects how that ad is taken from
            // the list.
            private void handleAds(List t, boolean isUnionAck) {
                IWifiNative wifiAd;
                if (!isUnionAck) {
                    if (t == null || t.isEmpty() || t.get(0) == null) {
                        onFail(String.valueOf(813), "返回广告类型不匹配");
                        return;
                    }
                    wifiAd = (IWifiNative) t.get(0);
                } else {
                    // Only the first element is tried; an expired or non-native first ad is not
                    // skipped in favour of later ones.
                    wifiAd = pickFirstNative(t);
                    if (wifiAd == null) {
                        Object object = t.get(0);
                        if (object instanceof AbstractAds) {
                            // The unusable first ad is passed to returnToCache before the 813
                            // failure.
                            returnToCache((AbstractAds) object, params.getAdSenseId());
                        }
                        onFail(String.valueOf(813), "返回广告类型不匹配");
                        return;
                    }
                }
                // Success is reported only once a usable ad is in hand, just before rendering.
                AdEventReporter.reportAdRequestResult(originalRequestId, params, null, 1, "0", startTime, 6);
                loadTemplate(params, wifiAd);
            }
        });
    }

    /**
     * Fluent setter; call it before loadAd for the flag to affect that request's caching.
     */
    public NativeExpressManager setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    /**
     * Writes "express_type" as the configured template id for this ad sense id when that id is
     * positive, else the strategy default; with default 2, a configured 0 writes 2 and a
     * configured 5 writes 5. Nothing happens when params or its expand param map is null.
     */
    private void applyExpressType(INativeParams iNativeParams,int defExpressType) {
        if (iNativeParams != null && iNativeParams.getExpandParam() != null) {
            int adxExpressType = AdConfigStatic.getTemplateIdSafety(iNativeParams.getAdSenseId());
            if (adxExpressType > 0) {
                defExpressType = adxExpressType;
            }
            if (AdLogUtils.check()) {
                AdLogUtils.log(tag, "express-union 更新后兜底模版的ID:" + defExpressType + " SceneId:" + iNativeParams.getAdSenseId());
            }
            iNativeParams.getExpandParam().put("express_type", defExpressType);
        }
    }

    /**
     * Returns null for null or empty input, otherwise a possibly empty list; only non-expired
     * IWifiNative ads that are not IWifiNativeExpress are kept, each wrapped in a NativeAdProxy,
     * in their original order.
     */
    private List<IWifiNative> wrapNativeAds(List<IWifiAd> l) {
        List<IWifiNative> exposedAds = null;
        if (l != null && !l.isEmpty()) {
            exposedAds = new ArrayList<>();
            for (IWifiAd ad : l) {
                if (ad instanceof IWifiNative) {
                    IWifiNative nativeAd = (IWifiNative) ad;
                    if (nativeAd.isAdExpired()) {
                        continue;
                    }
                    if (nativeAd instanceof IWifiNativeExpress) {
                        continue;
                    }
                    exposedAds.add(new NativeAdProxy(nativeAd));
                }
            }
        }
        return exposedAds;
    }

    /**
     * In union mode, 4 and 8 are passed to getShowCount; otherwise 1 and 0.
     */
    private void updateMinCount(ExpressUnionConfig expressUnionConfig,INativeParams params) {
        boolean isUnionMode = ExpressUnionUtils.isUnionMode(params);
        int minCount = isUnionMode ? MIN_COUNT_FORCED : MIN_COUNT_DEFAULT;
        int maxCount = isUnionMode ? MAX_COUNT_FORCED : 0;
        needAdCount = ExpressUnionUtils.getShowCount(expressUnionConfig, minCount, maxCount);
        if (AdLogUtils.check()) {
            AdLogUtils.log(tag, "get show express-union mini count:" + needAdCount);
        }
    }

    /**
     * Serves the first cached template for this ad sense id; the listener is attached to it so its
     * later show, click and close events reach the new caller.
     */
    private boolean tryCachedAd(INativeParams params, final WfNativeExpressLoadListener listener) {
        List ads;
        ads = NativeAdCache.getInstance().getAds(params.getAdSenseId());
        // Only element 0 is examined; it is cast to BaseExpressAd, the type loadTemplate stores.
        if (ads != null && !ads.isEmpty() && ads.get(0) != null) {
            BaseExpressAd cacheAd = (BaseExpressAd) ads.get(0);
            // Without a listener, nothing is delivered and the cache is left untouched.
            if (listener != null) {
                cacheAd.setLoadListener(listener);
                IWifiNative ad = cacheAd.getWifiAd();
                if (ad != null && !ad.isAdExpired()) {
                    // Extra info from the current params is applied to the cached ad before
                    // delivery.
                    ad.setExtraInfo(params.getExtInfo());
                    listener.onLoad(ad);
                    // Removed only after delivery, so an expired entry stays cached and this
                    // method returns false.
                    NativeAdCache.getInstance().removeAds(params.getAdSenseId());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Wraps only element 0; returns null for an empty list or a non-native or expired ad,
     * WrappedNativeExpress for express ads and NativeAdProxy for others.
     */
    private IWifiNative pickFirstNative(List<IWifiAd> exposures) {
        if (exposures != null && exposures.size() > 0) {
            Object obj = exposures.get(0);
            if (!(obj instanceof IWifiNative)) return null;
            IWifiNative wifiAd = (IWifiNative) obj;
            if (wifiAd.isAdExpired()) return null;
            if (!(wifiAd instanceof IWifiNativeExpress)) {
                return new NativeAdProxy(wifiAd);
            }
            return new WrappedNativeExpress(wifiAd);
        }
        return null;
    }


    /**
     * Express ads render through BannerExpressTemplate and others through
     * SelfRenderExpressManager; a null template fails with code -1.
     */
    private void loadTemplate(final INativeParams params, IWifiNative IWifiNative) {
        BaseExpressAd baseExpressAd;
        if (IWifiNative instanceof IWifiNativeExpress) {
            baseExpressAd = new BannerExpressTemplate(params, (IWifiNativeExpress) IWifiNative);
        } else {
            baseExpressAd = SelfRenderExpressManager.createNativeAd(params, IWifiNative);
        }
        if (baseExpressAd != null) {
            // Captured so onLoad can cache the rendered template itself, not just the ad it
            // reports.
            final BaseExpressAd capturedAd = baseExpressAd;
            baseExpressAd.loadAd(new WfNativeExpressLoadListener() {
                @Override
                public void onLoad(IWifiNative IWifiNative) {
                    // Fills the cache that tryCachedAd reads; the template is both stored and
                    // reported to listener2, so a later caller can be handed the same template.
                    if (cacheEnabled && params != null && params.getLoadType() == 2) {
                        ArrayList<BaseExpressAd> cacheAds = new ArrayList<>();
                        cacheAds.add(capturedAd);
                        NativeAdCache.<BaseExpressAd>getInstance().addAds(params.getAdSenseId(), cacheAds);
                    }
                    // Events go to whichever listener2 is set when they fire, not necessarily the
                    // listener of the request that started this render.
                    if (listener2 != null) {
                        listener2.onLoad(IWifiNative);
                    }
                }

                @Override
                public void onLoadFailed(String errorCode, String message) {
                    if (listener2 != null) {
                        listener2.onLoadFailed(errorCode, message);
                    }
                }

                @Override
                public void onShow(View view) {
                    if (listener2 != null) {
                        listener2.onShow(view);
                    }
                }

                @Override
                public void onShowFail(View view) {
                    if (listener2 != null) {
                        listener2.onShowFail(view);
                    }
                }

                @Override
                public void onClick(View view) {
                    if (listener2 != null) {
                        listener2.onClick(view);
                    }
                }

                @Override
                public void onClose(View view) {
                    if (listener2 != null) {
                        listener2.onClose(view);
                    }
                }
            });
        } else {
            if (listener2 != null) {
                listener2.onLoadFailed("-1", "no native template 2!");
            }
        }
    }

    /**
     * Builds one union template from the whole list; unlike loadTemplate, it never writes to
     * NativeAdCache, and a null template fails with code -1.
     */
    private void loadTemplates(INativeParams params, List<IWifiNative> finalAds) {
        BaseExpressAd baseExpressAd = SelfRenderExpressManager.createUnionAd(params, finalAds);
        if (baseExpressAd != null) {
            // Only the union template is given the request id; single templates built by
            // loadTemplate are not.
            baseExpressAd.setOriginRequestId(this.originalRequestId);
            baseExpressAd.loadAd(new WfNativeExpressLoadListener() {
                @Override
                public void onLoad(IWifiNative IWifiNative) {
                    if (listener2 != null) {
                        listener2.onLoad(IWifiNative);
                    }
                }

                @Override
                public void onLoadFailed(String errorCode, String message) {
                    if (listener2 != null) {
                        listener2.onLoadFailed(errorCode, message);
                    }
                }

                @Override
                public void onShow(View view) {
                    if (listener2 != null) {
                        listener2.onShow(view);
                    }
                }

                @Override
                public void onShowFail(View view) {
                    if (listener2 != null) {
                        listener2.onShowFail(view);
                    }
                }

                @Override
                public void onClick(View view) {
                    if (listener2 != null) {
                        listener2.onClick(view);
                    }
                }

                @Override
                public void onClose(View view) {
                    if (listener2 != null) {
                        listener2.onClose(view);
                    }
                }
            });
        } else {
            if (listener2 != null) {
                listener2.onLoadFailed("-1", "no native template 1!");
            }
        }
    }

    /**
     * Logs the shortfall only when logging is enabled; a null list counts as 0.
     */
    private void logAdCount(List<IWifiNative> finalAds) {
        if (AdLogUtils.check()) {
            AdLogUtils.log(tag, "符合的广告个数小于需要的个数 express-union finalAdCount:" + (finalAds != null ? finalAds.size() : 0) + " needAdCount:" + needAdCount);
        }
    }

}
