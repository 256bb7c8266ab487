/*
 * Fetches already-cached ads from the WfSdk load manager for any slot type and turns them into the
 * app's ad wrappers. loadCache2 stores the slot type, copies the timeout and expand-param flags
 * from the request into a WfSlot, and calls loadCache. A non-empty result goes to onAdLoadSuc,
 * while every failure goes to onError. The overridden methods build wrappers chosen by the stored
 * slot type, copy fields and price from each IWfAdvert, and report content pairwise, so slotType
 * must already be set by loadCache2 when they run.
 */
package com.zennora.business.component.adxp.loader;

import android.content.Context;

import com.zennora.business.component.adxp.AdvertContentReporter;
import com.zennora.business.component.adxp.AdxPAdManager;
import com.zennora.business.component.adxp.core.AdxNativeAd;
import com.zennora.business.component.adxp.core.AdxpInterstitialAd;
import com.zennora.business.component.adxp.core.RewardAdWrapper;
import com.zennora.business.component.adxp.core.SplashAdWrapper;
import com.zennora.business.potocol.sdk.CpmHelper;
import com.zennora.business.potocol.sdk.IRequestParam;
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
import com.zm.adxsdk.protocol.api.interfaces.IWfAdvert;
import com.zm.adxsdk.protocol.api.interfaces.IWfLoadManager;

import java.io.Serializable;
import java.util.List;

public class CacheAdLoader<T> extends BaseAdLoader<T> {
    /**
     * Set by loadCache2 and read by getSlotType and createAd. While it is still 0, createAd
     * returns null and getSlotType reports 1.
     */
    public int slotType;

    public CacheAdLoader(Context context, AdStrategy strategy, AdLoadCallBack callBack) {
        super(context, strategy, callBack);
    }

    /**
     * Every failure reaches callBack through onError: a null request or strategy, an SDK error, or
     * an empty result. Only a non-empty list goes on to onAdLoadSuc.
     */
    public void loadCache2(final int slotType, final ISdkRequestParam param) {
        // Stored first, so it is set even when the request is rejected just below.
        this.slotType = slotType;
        if (param == null || adStrategy == null) {
            onError("0", "AdxP requested param is null", callBack);
            return;
        }

        String adxCode = adStrategy.getAdCode();
        mRequestParam = param;

        IRequestParam paramInner = mRequestParam.getRequestParams();

        int timeout = 0;
        boolean showMovieStyle = false;
        boolean expressRequest = false;
        boolean targetInstalledApp = false;

        // Both checks test the same params object. When it is absent, timeout 0 and all three
        // flags as false are sent.
        if (paramInner != null && mRequestParam.getRequestParams() != null) {

            // The long timeout is narrowed to int, and a zero timeout stays 0.
            timeout = mRequestParam.getRequestParams().getTimeOut() != 0 ? (int) mRequestParam.getRequestParams().getTimeOut() : 0;

            if (mRequestParam.getRequestParams().getExpandParam() != null) {
                Object movieStyleObj = mRequestParam.getRequestParams().getExpandParam().get("movie_style");
                // movie_style counts only as the Integer 1; any other type, such as a String, is
                // ignored.
                if (movieStyleObj instanceof Integer && (Integer) movieStyleObj == 1) {
                    showMovieStyle = true;
                }
                Object expressTypeObj = mRequestParam.getRequestParams().getExpandParam().get("express_type");
                int expressType = 0;
                if (expressTypeObj instanceof Integer) {
                    expressType = (Integer) expressTypeObj;
                }

                // express_type 12 also turns on movie style. A request with only express_type 12
                // therefore ends with showMovieStyle true and expressRequest true.
                if (!showMovieStyle) {
                    showMovieStyle = expressType == 12;
                }

                Object targetInstalledAppObj = mRequestParam.getRequestParams().getExpandParam().get("targetInstalledApp");
                if (targetInstalledAppObj instanceof Boolean) {
                    targetInstalledApp = (Boolean) targetInstalledAppObj;
                }

                // Any positive express type marks the request as express; zero, a negative value
                // or a non-Integer value leaves it false.
                expressRequest = expressType > 0;
            }

        }

        int finalTimeout = timeout;
        boolean finalShowMovieStyle = showMovieStyle;
        boolean finalExpressRequest = expressRequest;
        boolean finalInstalledApp = targetInstalledApp;


        // getSlotType maps any stored value other than 2, 3 or 5 to 1, so the SDK always receives
        // one of those four slot types.
        WfSlot.Builder builder = (new WfSlot.Builder())
                .setContext(context)
                .setRequestId(param.getRequestId())
                .setRequestType(1)
                .setSlotType(getSlotType())
                .setSlotId(String.valueOf(adxCode))
                .setShowMovieStyle(finalShowMovieStyle)
                .setClickAreaType(AdConfigStatic.getClickAreaType(adStrategy.getAdSceneId()))
                .setTargetSlotId(adStrategy.getTargetSlotId())
                .setTimeout(finalTimeout)
                .addRequestParam("expressRequest", finalExpressRequest)
                .addRequestParam("targetInstalledApp", finalInstalledApp)
                .addRequestParam("registerTimestamp", AdxPAdManager.get().getRegisterTimestamp())
                .addRequestParam("appOpenStyle", AdxPAdManager.get().getAppOpenStyle())
                .setCount(adStrategy.getAdCount());


        if (AdLogUtils.check()) {
            AdLogUtils.log("BidAdStrategyByCpmLoader", "adCount-get: " + adStrategy.getAdCount());
        }

        // slot params
        if (adStrategy.getTargetMaterialType() != null) {
            // The cast to Serializable sits inside the try. A value that is not Serializable is
            // caught and printed, the parameter is left out, and the load still goes ahead.
            try {
                builder.addRequestParam("targetMaterialType", (Serializable) adStrategy.getTargetMaterialType());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Results come back only through this listener, and SDK error codes are converted to
        // strings before going to onError.
        WfSdk.getWfLoadManager().loadCache(builder.build(), new IWfLoadManager.WfAsyncLoadListener() {
            @Override
            public void onError(int errorCode, String msg) {
                CacheAdLoader.this.onError(String.valueOf(errorCode), msg, callBack);
            }

            @Override
            public void onLoad(List list) {
                // A null or empty list counts as a failure with code "0" and the same message as a
                // null request.
                if (list == null || list.size() == 0) {
                    CacheAdLoader.this.onError("0", "AdxP requested param is null", callBack);
                } else {
                    onAdLoadSuc(list, param.getRequestId(), null);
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
    public void assembleExpandParam(T third, AbstractAds abstractAd) {
        super.assembleExpandParam(third, abstractAd);
        // Only IWfAdvert data is copied here; any other T gets just the base handling from the
        // super call.
        if (third instanceof IWfAdvert) {
            IWfAdvert wfAdvert = (IWfAdvert) third;
            // The advert's slot id replaces the strategy's ad code and is also set as the ad's
            // AdDi value, so afterwards the strategy holds the code of the ad actually returned.
            String adCode = wfAdvert.getSlotId();
            if (adStrategy != null) {
                adStrategy.setAdCode(adCode);
            }
            if (abstractAd != null) {
                abstractAd.setAdDi(adCode);
                abstractAd.setAdxSid(wfAdvert.getSid());
                abstractAd.setAdxDspId(wfAdvert.getDspId());
                abstractAd.setPackageName(wfAdvert.getPackageName());
                // Each extra is copied only when it has the expected type; a missing or mistyped
                // extra leaves that wrapper field unchanged.
                Object materialObj = wfAdvert.getExtra("material_type");
                if (materialObj instanceof Integer) {
                    abstractAd.setMaterialType((Integer) materialObj);
                }

                Object clientCacheObj = wfAdvert.getExtra("client_cache");
                if (clientCacheObj instanceof Integer) {
                    abstractAd.setClientCache((Integer) clientCacheObj);
                }

                Object deepLinkObj = wfAdvert.getExtra("deeplink_url");
                if (deepLinkObj instanceof String) {
                    abstractAd.setDeepLinkUrl((String) deepLinkObj);
                }

                Object landUrlObj = wfAdvert.getExtra("landing_url");
                if (landUrlObj instanceof String) {
                    abstractAd.setLandingUrl((String) landUrlObj);
                }

                Object maketUrlObj = wfAdvert.getExtra("market_url");
                if (maketUrlObj instanceof String) {
                    abstractAd.setMarketUrl((String) maketUrlObj);
                }

                Object downloadUrlObj = wfAdvert.getExtra("download_url");
                if (downloadUrlObj instanceof String) {
                    abstractAd.setDownloadUrl((String) downloadUrlObj);
                }
            }
        }
    }


    /**
     * Returns 2, 3, 1 and 5 unchanged and maps everything else, including 0 and 4, to 1.
     */
    public final int getSlotType() {
        if (slotType == 2) {
            return 2;//开屏
        } else if (slotType == 3) {
            return 3;//插屏
        } else if (slotType == 1) {
            return 1;//原生
        } else if (slotType == 5) {
            return 5;//激励视频
        } else {
            return 1;//原生
        }
    }

    @Override
    public void catchSensitive(List<AbstractAds> abstractAds, List<T> thirdBeans, String rid) {
        if (abstractAds != null && !abstractAds.isEmpty() && thirdBeans != null && !thirdBeans.isEmpty()) {
            // Pairs wrappers and adverts by index up to the shorter list: 3 wrappers and 2 adverts
            // give 2 reports. Entries that are not IWfAdvert are skipped.
            int size = Math.min(abstractAds.size(), thirdBeans.size());

            for (int i = 0; i < size; ++i) {
                AbstractAds ads = abstractAds.get(i);
                T adTemp = thirdBeans.get(i);
                if (adTemp instanceof IWfAdvert) {
                    IWfAdvert wfAdvert = (IWfAdvert) adTemp;
                    AdvertContentReporter.reportAdvertContent(wfAdvert, ads, this.adStrategy);
                }
            }
        }
    }

    @Override
    public AbstractAds getAdWrapper() {
        // Both the normal and the twin wrapper come from createAd, so each call gives a new
        // object, or null for an unknown slot type.
        return createAd();
    }

    @Override
    public AbstractAds getTwinsAdWrapper() {
        return createAd();
    }

    @Override
    public void setEcpm(AbstractAds ads, T ad, List<AdLevel> levels) {
        // The advert's eCPM is converted to a string and applied through CpmHelper with the
        // strategy and levels. CpmHelper runs even when ads is null; only the logging is skipped
        // then.
        if (ad instanceof IWfAdvert) {
            if (ads != null) {
                AdLogUtils.log("AdxPCacheLoader", "sdkType:" + ads.getSdkType() + " bidType:" + ads.getBidType() + " ADX 实时价格 ecpmLevel:" + ((IWfAdvert) ad).getECpm());
            }
            CpmHelper.setEcpm(this.adStrategy, ads, String.valueOf(((IWfAdvert) ad).getECpm()), levels, "W");
            if (ads != null) {
                AdLogUtils.log("AdxPCacheLoader", "更新后的ADX 实时价格 ecpm:" + ads.getEcpm());
            }
        }
    }

    /**
     * Unlike getSlotType, an unknown slot type gives null here instead of a native wrapper.
     */
    public final AbstractAds createAd() {
        if (slotType == 2) { //开屏
            return new SplashAdWrapper();
        } else if (slotType == 3) {//插屏
            return new AdxpInterstitialAd();
        } else if (slotType == 1) {
            return new AdxNativeAd();
        } else if (slotType == 5) {
            return new RewardAdWrapper();
        }
        return null;
    }
}
