/*
 * Loads interstitial ads from the WfSdk load manager for one request and exposes them as
 * AdxpInterstitialAd wrappers. loadInterstitial2 builds a WfSlot with slot type 3 and listens for
 * load, error and material-cache events. A load marks the loader as loaded, creates the shared ad
 * instance and passes the list to onAdLoadSuc. getAdWrapper hands out that shared instance first
 * and fresh wrappers with a growing show delay after that, while either material-cache outcome
 * forces the shared instance to render. The remaining overrides copy fields, price and content
 * from each IWfInterstitial.
 */
package com.zennora.business.component.adxp.loader;

import android.content.Context;
import android.util.Log;

import com.zennora.business.component.adxp.AdvertContentReporter;
import com.zennora.business.component.adxp.AdxPAdManager;
import com.zennora.business.component.adxp.core.AdxpInterstitialAd;
import com.zennora.business.potocol.sdk.CpmHelper;
import com.zennora.business.potocol.sdk.ISdkRequestParam;
import com.zennora.business.potocol.sdk.base.BaseAdLoader;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.model.AdLevel;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zm.adxsdk.api.WfSdk;
import com.zm.adxsdk.protocol.api.WfSlot;
import com.zm.adxsdk.protocol.api.interfaces.IWfInterstitial;
import com.zm.adxsdk.protocol.api.interfaces.IWfLoadManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class InterstitialAdLoader extends BaseAdLoader<IWfInterstitial> {
    //自定义TAG
    public static String logTag = "b";
    //判断广告是否请求广告成功
    public AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * Counts getAdWrapper calls made after the load; 0 means the shared ad has not been handed out
     * yet.
     */
    public AtomicInteger requestCount = new AtomicInteger(0);
    /**
     * Created lazily by createAdInstance and shared by onLoad, both cache callbacks and the first
     * getAdWrapper call.
     */
    public AdxpInterstitialAd ad;

    public static String getLogTag() {
        return logTag;
    }


    public InterstitialAdLoader(Context context, ISdkRequestParam requestParam, AdStrategy adStrategy, AdLoadCallBack callBack) {
        super(context, adStrategy, callBack);
        // Kept because loadInterstitial2 reads the ad template and the timeout from it.
        this.mRequestParam = requestParam;
    }

    @Override
    public void catchSensitive(List<AbstractAds> abstractAds, List<IWfInterstitial> thirdBeans, String rid) {
        if (abstractAds != null && !abstractAds.isEmpty() && thirdBeans != null && !thirdBeans.isEmpty()) {
            // Wrappers and interstitials are paired by index up to the shorter list; for example,
            // 2 wrappers and 3 ads give 2 reports.
            int size = Math.min(abstractAds.size(), thirdBeans.size());

            for (int i = 0; i < size; ++i) {
                AbstractAds ads = abstractAds.get(i);
                IWfInterstitial adTemp = thirdBeans.get(i);
                AdvertContentReporter.reportAdvertContent(adTemp, ads, this.adStrategy);
            }
        }
    }

    @Override
    public AbstractAds getAdWrapper() {
        // Returns null until onLoad has run. After a load, the first call raises the count from 0
        // to 1 and returns the shared ad. The second call raises it to 2 and returns a new wrapper
        // with show delay 2, the third uses 3, and so on.
        if (loaded.get()) {
            if (requestCount.get() == 0) {
                requestCount.incrementAndGet();
                return ad;
            } else {
                return new AdxpInterstitialAd().setShowDelay(requestCount.incrementAndGet());
            }
        }
        return null;
    }

    public final void createAdInstance() {
        // Creates the wrapper only once, so load and cache callbacks in any order all work on the
        // same instance.
        if (ad == null) {
            ad = new AdxpInterstitialAd();
        }
    }

    public void loadInterstitial2(final String requestId, List<AdLevel> levels) {
        // adStrategy must be non-null; its code, scene id, count and event extra are all read
        // without a check.
        String adCode = adStrategy.getAdCode();
        String adxTemplate = "";
        if (mRequestParam != null && mRequestParam.getRequestParams() != null) {
            adxTemplate = mRequestParam.getRequestParams().getAdxTemplate();
        }

        AdLogUtils.log(logTag, "adx LoadManager load interstitial" + adxTemplate);

        int timeout = 0;

        // The timeout stays 0 when the request, its params or its timeout value is missing or
        // zero.
        if (mRequestParam != null && mRequestParam.getRequestParams() != null && mRequestParam.getRequestParams().getTimeOut() != 0) {
            timeout = (int) mRequestParam.getRequestParams().getTimeOut();
        }

        WfSlot.Builder builder = (new WfSlot.Builder())
                .setContext(context)
                .setRequestId(requestId)
                .setRequestType(1)
                .setSlotType(3)
                .setSlotId(String.valueOf(adCode))
                .setClickAreaType(AdConfigStatic.getClickAreaType(adStrategy.getAdSceneId()))
                .setTimeout(timeout)
                .addRequestParam("registerTimestamp", AdxPAdManager.get().getRegisterTimestamp())
                .addRequestParam("appOpenStyle", AdxPAdManager.get().getAppOpenStyle())
                .setCount(adStrategy.getAdCount());

        // slot params
        JSONObject jSONObject = adStrategy.getEventExtra();
        // The event extra is sent as its JSON text only when the strategy has one.
        if (null != jSONObject) {
            builder.addRequestParam("eventExtra", jSONObject.toString());
        }

        // Taken before the request so that onLoad can measure the SDK round trip in
        // mSdkRequestTime.
        final long startTime = System.currentTimeMillis();

        WfSdk.getWfLoadManager().loadInterstitial(builder.build(), new IWfLoadManager.AsyncInterstitialLoadListener() {
            @Override
            public void onError(int errorCode, String msg) {
                AdLogUtils.log(getLogTag(), "adx LoadManager load interstitial onFailed msg:" + msg);
                InterstitialAdLoader.this.onError(String.valueOf(errorCode), msg, callBack);
            }

            @Override
            public void onLoad(List<IWfInterstitial> adList) {
                // mLoadingTime lets onMaterialCached measure caching time from the load: a load at
                // 1000 ms and a cache event at 1400 ms give 400.
                mLoadingTime = System.currentTimeMillis();
                mSdkRequestTime = System.currentTimeMillis() - startTime;
                // The loaded flag and the shared ad are set before onAdLoadSuc, so getAdWrapper
                // already returns the shared ad if it is called during that processing.
                loaded.set(true);
                createAdInstance();
                Log.d(getLogTag(), "onLoad list size:" + adList.size());
                AdLogUtils.log(getLogTag(), "adx LoadManager load interstitial onFailed");
                InterstitialAdLoader.this.onAdLoadSuc(adList, requestId, levels);
            }

            @Override
            public void onMaterialCacheFailed(int reason, String desc) {
                // A failed cache still force-renders the shared ad, the same as a successful one;
                // creating the instance first lets this work even if the event comes before
                // onLoad.
                createAdInstance();
                if (ad != null) {
                    ad.forceRender();
                }
            }

            @Override
            public void onMaterialCached() {
                setMaterialCacheTime(System.currentTimeMillis() - mLoadingTime);
                createAdInstance();
                if (ad != null) {
                    ad.forceRender();
                }
            }
        });
    }

    /**
     * 把第三方广告数据的扩展属性赋值到我们广告数据上
     *
     * @param third      第三方广告数据
     * @param abstractAd 我们系统广告数据
     */
    @Override
    public void assembleExpandParam(IWfInterstitial third, AbstractAds abstractAd) {
        // Unlike the cache loader, this makes no super call and sets no slot id or URLs. Only the
        // sid, DSP id and package are copied, plus material type and client cache when they are
        // Integers.
        if (abstractAd != null && third != null) {
            String adxSid = third.getSid();
            String adxDspId = third.getDspId();
            String packageName = third.getPackageName();
            abstractAd.setAdxSid(adxSid);
            abstractAd.setAdxDspId(adxDspId);
            abstractAd.setPackageName(packageName);

            Object materialObj = third.getExtra("material_type");
            if (materialObj instanceof Integer) {
                abstractAd.setMaterialType((Integer) materialObj);
            }

            Object clientCacheObj = third.getExtra("client_cache");
            if (clientCacheObj instanceof Integer) {
                abstractAd.setClientCache((Integer) clientCacheObj);
            }
        }
    }

    @Override
    public void setEcpm(AbstractAds ads, IWfInterstitial inteData, List<AdLevel> levels) {
        super.setEcpm(ads, inteData, levels);
        if (inteData != null) {
            if (ads != null) {
                AdLogUtils.log("sdkType:" + ads.getSdkType() + " bidType:" + ads.getBidType() + " 三方实时价格 ecpmLevel:" + inteData.getECpm());
            }
            // Runs after the base price handling and applies the interstitial's eCPM as a string
            // through CpmHelper. The logging around it needs a non-null ads, but the CpmHelper
            // call does not.
            CpmHelper.setEcpm(this.adStrategy, ads, String.valueOf(inteData.getECpm()), levels, "W");
            if (ads != null) {
                AdLogUtils.log("更新后的实时价格 ecpm:" + ads.getEcpm());
            }
        }
    }

}
