/*
 * Loads a splash ad without showing it. loadSplash builds a SplashAD on the context cast to
 * Activity, with the request timeout, records the start time and calls fetchAdOnly. When the ad
 * loads, the stored splashAd goes to onAdLoadSuc as a one-item list. Click, dismiss, exposure and
 * present events are forwarded to splashCore's interaction listener. Because splashCore is created
 * only by getAdWrapper, events that arrive while it is null are just logged. Error codes 4004 and
 * 4005 take the show-error path; all others go to onError.
 */
package com.zennora.business.component.gdt.loader;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.zennora.business.component.gdt.GdtDataCollector;
import com.zennora.business.component.gdt.core.GdtSplashAd;
import com.zennora.business.potocol.api.core.ISdkSplashAdLoader;
import com.zennora.business.potocol.sdk.CpmHelper;
import com.zennora.business.potocol.sdk.ISdkRequestParam;
import com.zennora.business.potocol.sdk.base.BaseAdLoader;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.model.AdLevel;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SplashAdLoader extends BaseAdLoader<SplashAD> implements ISdkSplashAdLoader {

    /**
     * Set right before fetchAdOnly and read in onADLoaded to compute mSdkRequestTime.
     */
    public long requestStartTime;

    /**
     * Null until getAdWrapper runs; every listener callback checks it before forwarding.
     */
    public GdtSplashAd splashCore;

    public final String logTag = "splash_" + SplashAdLoader.class.getSimpleName();

    public SplashAdLoader(Context context, ISdkRequestParam param, AdStrategy adStrategy, AdLoadCallBack callBack) {
        super(context, adStrategy, callBack);
        this.mRequestParam = param;
    }

    @Override
    public AbstractAds getAdWrapper() {
        // Each call creates and stores a new wrapper, so listener events go to the most recently
        // returned one.
        splashCore = new GdtSplashAd();
        return splashCore;
    }

    @Override
    public void catchSensitive(List<AbstractAds> iAds, List<SplashAD> iAdObjs, String request_id) {
        // Unlike the other loaders, collection also requires the strategy's isCatchMaterial flag.
        // Only the first wrapper and the first SDK object are used.
        if (adStrategy != null && adStrategy.isCatchMaterial() && null != iAds && iAds.size() > 0
                && null != iAdObjs && iAdObjs.size() > 0) {
            GdtDataCollector.collectSplash(iAds.get(0), adStrategy, iAdObjs.get(0), request_id);
        }
    }

    /**
     * Kept as a field so onADLoaded can report the same SplashAD that loadSplash created.
     */
    public SplashAD splashAd;

    @Override
    public void loadSplash(final String requestId, final List<AdLevel> adLevels) {
        AdLogUtils.log(logTag, "gdt GdtLoadManager loadSplash inner");
        // If the callback is null as well, this check is skipped and loading goes ahead.
        if (context == null && callBack != null) {
            super.onError("0", "context is null", callBack);
            return;
        }
        // The cast requires an Activity context, which GdtLoadManager supplies. The request
        // timeout, a long, is cast to int for the SDK.
        splashAd = new SplashAD((Activity) context, adStrategy.getAdCode(), new SplashADListener() {
            @Override
            public void onADClicked() {
                AdLogUtils.log(logTag, "gdt GdtSplashLoader loadSplash onADClicked");
                if (splashCore != null && splashCore.getSplashInteractionListener() != null) {
                    splashCore.getSplashInteractionListener().onClick();
                }
            }

            @Override
            public void onADDismissed() {
                AdLogUtils.log(logTag, "gdt GdtSplashLoader loadSplash onADDismissed");
                if (splashCore != null && splashCore.getSplashInteractionListener() != null) {
                    splashCore.getSplashInteractionListener().onDismiss();
                }
            }

            @Override
            public void onADExposure() {
                AdLogUtils.log(logTag, "gdt GdtSplashLoader loadSplash onADExposure ");
                if (splashCore != null && splashCore.getSplashInteractionListener() != null) {
                    splashCore.getSplashInteractionListener().onExposure();
                }
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                // Elapsed milliseconds since requestStartTime, so a start at 2000 and a load at
                // 2400 gives 400.
                mSdkRequestTime = System.currentTimeMillis() - requestStartTime;
                AdLogUtils.log(logTag, "gdt GdtSplashLoader loadSplash onADLoaded:");
                // A splash request yields exactly one ad, so a singleton list fits the list-based
                // onAdLoadSuc.
                onAdLoadSuc(Collections.singletonList(splashAd), requestId, adLevels);
            }

            @Override
            public void onADPresent() {
                AdLogUtils.log(logTag, "gdt GdtSplashLoader loadSplash onADPresent");
                if (splashCore != null && splashCore.getSplashInteractionListener() != null) {
                    splashCore.getSplashInteractionListener().onPresent();
                }
            }

            // Countdown ticks are only logged and never forwarded.
            @Override
            public void onADTick(long millisUntilFinished) {
                AdLogUtils.log(logTag, "gdt GdtSplashLoader loadSplash onADTick: " + millisUntilFinished);
            }

            @Override
            public void onNoAD(AdError adError) {
                AdLogUtils.log(logTag, "gdt GdtSplashLoader loadSplash onNoAD code:" + adError.getErrorCode() + "    msg:" + adError.getErrorMsg());
                // 4004、4005 仅在已展示时回调展示错误
                if (adError.getErrorCode() == 4004 || adError.getErrorCode() == 4005) {
                    // An error in this branch is dropped when no wrapper exists or it has not been
                    // shown.
                    if (null != splashCore && splashCore.isShowed()) {
                        splashCore.getSplashInteractionListener().showError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                } else if (callBack != null) {
                    SplashAdLoader.super.onError(adError.getErrorCode() + "", adError.getErrorMsg(), callBack);
                }

            }
        }, (int) mRequestParam.getRequestParams().getTimeOut());
        // Recorded after the SplashAD is built and just before the fetch, so construction time is
        // not counted.
        requestStartTime = System.currentTimeMillis();
        // fetchAdOnly loads the ad without presenting it; loading finishes in onADLoaded or
        // onNoAD.
        splashAd.fetchAdOnly();

    }

    @Override
    public void getMoreInfoFromAd(AbstractAds iAds, SplashAD iAdObj, List<AdLevel> adLevels) {
        if (iAds == null || iAdObj == null) {
            return;
        }
        // The request_id extra becomes both the SDK request id and the show id, and is skipped
        // when the map or key is missing.
        Map<String, Object> extraInfo = iAdObj.getExtraInfo();
        if (extraInfo != null) {
            Object objectId = extraInfo.get("request_id");
            if (objectId != null) {
                iAds.setSdkRequestId(String.valueOf(objectId));
                iAds.setSdkShowId(String.valueOf(objectId));
                AdLogUtils.log("VC-ID SplashAD：" + objectId);
            }
        }

    }

    @Override
    public void setEcpm(AbstractAds iAds, SplashAD iAdObj, List<AdLevel> adLevels) {
        if (iAdObj == null) {
            return;
        }
        if (iAds != null) {
            AdLogUtils.log("sdkType:" + iAds.getSdkType() + " bidType:" + iAds.getBidType() + " 三方实时价格 ecpmLevel:" + iAdObj.getECPMLevel() + "三方实时价格 ecpm:" + iAdObj.getECPM());
        }
        // Runs whenever the SDK object exists, even if iAds is null; only the logging is guarded.
        CpmHelper.setEcpm(adStrategy, iAds, String.valueOf(iAdObj.getECPM()), adLevels, "G");
        if (iAds != null) {
            AdLogUtils.log("更新后的实时价格 ecpm:" + iAds.getEcpm());
        }
    }

}
