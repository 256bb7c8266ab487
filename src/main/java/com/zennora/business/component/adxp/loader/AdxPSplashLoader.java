/*
 * Loads splash ads through the adx SDK's load manager and reports success to the base loader only
 * after the ad material has been cached. loadSplash builds a slot request from the strategy and
 * request params. The onLoad callback stores the returned list and timing in fields, and the later
 * onMaterialCached callback passes that stored list to onAdLoadSuc, so the two callbacks share
 * state and depend on their order. Errors at the request stage and at the caching stage both go to
 * onError. The overrides supply the wrapper type, apply the splash's real-time price, copy extra
 * fields onto each ad and report content for each ad pair.
 */
package com.zennora.business.component.adxp.loader;

import android.app.Activity;
import android.content.Context;

import com.zennora.business.component.adxp.AdxPAdManager;
import com.zennora.business.component.adxp.AdvertContentReporter;
import com.zennora.business.component.adxp.core.SplashAdWrapper;
import com.zennora.business.potocol.api.core.ISdkSplashAdLoader;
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
import com.zm.adxsdk.protocol.api.interfaces.IWfLoadManager;
import com.zm.adxsdk.protocol.api.interfaces.IWfSplash;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class AdxPSplashLoader extends BaseAdLoader<IWfSplash> implements ISdkSplashAdLoader {

    public static final String TAG = "f";

    /**
     * Written by onLoad and read by onMaterialCached; it stays null until onLoad has run, and each
     * new load on this instance overwrites it.
     */
    public List<IWfSplash> loadedSplashes = null;
    /**
     * Time in milliseconds when onLoad fired; onMaterialCached measures the material cache
     * duration from it.
     */
    public long loadSuccessTime;

    public AdxPSplashLoader(Context context, ISdkRequestParam requestParams, AdStrategy pid, AdLoadCallBack callBack) {
        super(context, pid, callBack);

        new ArrayList<>(Arrays.asList(0, 1, 2));
        // Kept for loadSplash, which reads the request timeout from it.
        mRequestParam = requestParams;
    }

    /**
     * 内容审查
     *
     * @param abstractAdses
     * @param splashes
     * @param requestId
     */
    @Override
    public void catchSensitive(List<AbstractAds> abstractAdses, List<IWfSplash> splashes, String requestId) {
        // Nothing is reported when either list is null or empty.
        if (abstractAdses == null || abstractAdses.isEmpty() || splashes == null || splashes.isEmpty()) {
            return;
        }
        // Ads and splashes are paired by index, and entries past the shorter list are skipped; for
        // example, 3 ads and 2 splashes report 2 pairs.
        int total = Math.min(abstractAdses.size(), splashes.size());
        for (int i = 0; i < total; i++) {
            AbstractAds ads = abstractAdses.get(i);
            IWfSplash splash = splashes.get(i);
            AdvertContentReporter.reportAdvertContent(splash, ads, adStrategy);
        }
    }

    @Override
    public AbstractAds getAdWrapper() {
        // A new wrapper is returned on each call.
        return new SplashAdWrapper();
    }

    @Override
    public void loadSplash(String adCode, List<AdLevel> levels) {
        AdLogUtils.log(TAG, "AdxPSplashLoader load splash ");
        if (context == null && callBack != null) {
            onError("0", "context is null", callBack);
            return;
        }
        // The SDK request is built with this context, so a non-Activity context ends the load with
        // error code "620".
        if (!(context instanceof Activity) && callBack != null) {
            onError(String.valueOf(620), "context is not an Activity", callBack);
            return;
        }
        // The slot id comes from the strategy, while the adCode argument becomes the request id in
        // the builder below.
        String slotId = adStrategy.getAdCode();
        // Stays 0 unless the request params carry a nonzero timeout, which is cast from long to
        // int.
        int timeOut = 0;
        if (mRequestParam != null && mRequestParam.getRequestParams() != null && mRequestParam.getRequestParams().getTimeOut() != 0) {
            timeOut = (int) mRequestParam.getRequestParams().getTimeOut();
        }
        // The ad count comes from the strategy, and the click area type is looked up by the
        // strategy's scene id.
        WfSlot.Builder builder = new WfSlot.Builder().setContext(context).setRequestId(adCode).setRequestType(1)
                .setSlotType(2).setSlotId(slotId).setClickAreaType(AdConfigStatic.getClickAreaType(adStrategy.getAdSceneId()))
                .setTimeout(timeOut).addRequestParam("registerTimestamp", AdxPAdManager.get().getRegisterTimestamp())
                .addRequestParam("appOpenStyle", AdxPAdManager.get().getAppOpenStyle())
                .setCount(adStrategy.getAdCount());
        // The event extras are sent as a JSON string, and only when the strategy has them.
        JSONObject eventExtra = adStrategy.getEventExtra();
        if (eventExtra != null) {
            builder.addRequestParam("eventExtra", eventExtra.toString());
        }
        // Captured before the request so that onLoad can compute the SDK request time.
        final long loadStartTime = System.currentTimeMillis();

        WfSdk.getWfLoadManager().loadSplash(builder.build(), new IWfLoadManager.AsyncSplashLoadListener() {
            @Override
            public void onError(int code, String msg) {
                if (AdLogUtils.check()) {
                    AdLogUtils.log(TAG, "AdxPSplashLoader load Failed code:" + code + " msg:" + msg);
                }
                AdxPSplashLoader.this.onError(String.valueOf(code), msg, callBack);
                if (AdLogUtils.check()) {
                    AdLogUtils.log(TAG, "onFailed message = " + msg);
                }
            }

            @Override
            public void onMaterialCacheFailed(int code, String message) {
                if (AdLogUtils.check()) {
                    AdLogUtils.log(TAG, "AdxPSplashLoader load  Cache Failed code:" + code + " msg:" + message);
                }
                // The SDK's code and message are replaced here by code "0" and a fixed message.
                AdxPSplashLoader.this.onError("0", "brand adCache fail", callBack);
            }

            @Override
            public void onMaterialCached() {
                //物料缓存成功
                setMaterialCacheTime(System.currentTimeMillis() - loadSuccessTime);
                if (AdLogUtils.check()) {
                    AdLogUtils.log(TAG, "AdxPSplashLoader load onAdCacheSuccess");
                }
                // The cache time set just above is measured from onLoad's timestamp; for example,
                // onLoad at 1000 ms and caching at 1350 ms records 350 ms. Success is reported
                // with the list stored by onLoad.
                AdxPSplashLoader.this.onAdLoadSuc(loadedSplashes, adCode, levels);
            }

            @Override
            public void onLoad(List<IWfSplash> list) {
                loadSuccessTime = System.currentTimeMillis();
                // For example, a start at 5000 ms and onLoad at 5240 ms gives an SDK request time
                // of 240 ms.
                mSdkRequestTime = loadSuccessTime - loadStartTime;

                if (AdLogUtils.check()) {
                    AdLogUtils.log(TAG, "AdxPSplashLoader load Splash onSuccess");
                }
                // Only stored here; the success callback waits for onMaterialCached.
                loadedSplashes = list;
            }
        });
    }

    @Override
    public void setEcpm(AbstractAds abstractAds, IWfSplash splash, List<AdLevel> adLevels) {
        // The base pricing runs first, and then the splash's own eCPM is applied on top of it
        // through CpmHelper.
        super.setEcpm(abstractAds, splash, adLevels);
        if (splash != null) {
            if (abstractAds != null) {
                AdLogUtils.log(TAG, "sdkType:" + abstractAds.getSdkType() + " bidType:" + abstractAds.getBidType() + " 三方实时价格 ecpmLevel:" + splash.getECpm());
            }
            CpmHelper.setEcpm(adStrategy, abstractAds, String.valueOf(splash.getECpm()), adLevels, "W");
            if (abstractAds != null) {
                AdLogUtils.log(TAG, "更新后的实时价格 ecpm:" + abstractAds.getEcpm());
            }
        }
    }

    @Override
    public void assembleExpandParam(IWfSplash wfSplash, AbstractAds abstractAds) {
        // Both objects are required; if either is null, the ad is left unchanged.
        if (abstractAds == null || wfSplash == null) {
            return;
        }
        abstractAds.setAdxSid(wfSplash.getSid());
        abstractAds.setAdxDspId(wfSplash.getDspId());
        abstractAds.setPackageName(wfSplash.getPackageName());
        // Extras are applied only when they are Integers; a missing value or one of another type
        // leaves the ad's field as it was.
        Object extra = wfSplash.getExtra("material_type");
        if (extra instanceof Integer) {
            abstractAds.setMaterialType((Integer) extra);
        }
        extra = wfSplash.getExtra("client_cache");
        if (extra instanceof Integer) {
            abstractAds.setClientCache((Integer) extra);
        }
    }
}
