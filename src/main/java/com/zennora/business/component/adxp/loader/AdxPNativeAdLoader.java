/*
 * Requests native ads from the WfSdk load manager for one ad strategy and passes the raw IWfNative
 * results into the BaseAdLoader flow. loadNative reads the timeout, movie-style and express-type
 * options from the request parameters. It builds a WfSlot with slot type 1 and the strategy's
 * code, count and event extra, then sends the asynchronous result to onError or onAdLoadSuc. The
 * remaining public methods each take one wrapper and one raw ad: getAdWrapper creates an
 * AdxNativeAd, setEcpm prices it through CpmHelper, assembleExpandParam copies ADX identifiers
 * onto it, and catchSensitive reports its content.
 */
package com.zennora.business.component.adxp.loader;

import android.content.Context;
import android.util.Log;

import com.zennora.business.component.adxp.AdvertContentReporter;
import com.zennora.business.component.adxp.AdxPAdManager;
import com.zennora.business.component.adxp.core.AdxNativeAd;
import com.zennora.business.potocol.api.core.ISdkNativeLoader;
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
import com.zm.adxsdk.protocol.api.interfaces.IWfLoadManager;
import com.zm.adxsdk.protocol.api.interfaces.IWfNative;

import java.util.List;

import org.json.JSONObject;

public class AdxPNativeAdLoader extends BaseAdLoader<IWfNative> implements ISdkNativeLoader {
    /**
     * Holds the simple name of AdxPLoadManager rather than of this class, so log lines from this
     * loader use that tag.
     */
    public static final String TAG = AdxPLoadManager.class.getSimpleName();

    /**
     * mRequestParam may be null; every method in this class checks it before use and falls back to
     * defaults.
     */
    public AdxPNativeAdLoader(Context context, ISdkRequestParam mRequestParam, AdStrategy adStrategy, AdLoadCallBack callBack) {
        super(context, adStrategy, callBack);
        this.mRequestParam = mRequestParam;
    }

    /**
     * Pairs wrappers and raw ads by index up to the shorter list, so 3 wrappers and 2 raw ads
     * report only 2 pairs; nothing is reported if either list is null or empty.
     */
    public void catchSensitive(List<AbstractAds> adDataList, List<IWfNative> list, String errorCode) {
        if (adDataList != null && !adDataList.isEmpty() && list != null && !list.isEmpty()) {
            int length = Math.min(adDataList.size(), list.size());

            for (int i = 0; i < length; ++i) {
                AbstractAds ad = adDataList.get(i);
                IWfNative data = list.get(i);
                AdvertContentReporter.reportAdvertContent(data, ad, this.adStrategy);
            }
        }
    }

    public AbstractAds getAdWrapper() {
        // An auto-play policy of 3 is used whenever no request parameters are available.
        int autoPlayPolicy = 3;
        if (mRequestParam != null && mRequestParam.getRequestParams() != null) {
            autoPlayPolicy = mRequestParam.getRequestParams().getAutoPlayPolicy();
        }
        return new AdxNativeAd().setAutoPlayPolicy2(autoPlayPolicy);
    }

    /**
     * The twin wrapper is a plain AdxNativeAd with no auto-play policy applied.
     */
    public AbstractAds getTwinsAdWrapper() {
        return new AdxNativeAd();
    }

    @Override
    public void loadNative(final String requestId, final List<AdLevel> levels) {
        AdLogUtils.log(TAG, "AdxPNativeAdLoader load native");
        String adCode = adStrategy.getAdCode();
        IRequestParam requestParams = null;
        // These defaults are sent unchanged when there are no request parameters: no timeout value
        // (0), no movie style, and express type 0.
        int timeout = 0;
        boolean movieStyle = false;
        int expressType = 0;
        if (mRequestParam != null && mRequestParam.getRequestParams() != null) {
            requestParams = mRequestParam.getRequestParams();
            if (requestParams != null) {
                // Only a non-zero timeout is copied; the long value is narrowed to int for the
                // slot builder.
                if (requestParams.getTimeOut() != 0) {
                    timeout = (int) mRequestParam.getRequestParams().getTimeOut();
                }
                if (requestParams.getExpandParam() != null) {
                    Object isMovieStyle = requestParams.getExpandParam().get("movie_style");
                    // Only an Integer value counts, and only 1 enables movie style; a String "1"
                    // or any other type is ignored.
                    if (isMovieStyle instanceof Integer) {
                        movieStyle = (int) isMovieStyle == 1;
                    }

                    Object isExpressType = requestParams.getExpandParam().get("express_type");
                    if (isExpressType instanceof Integer) {
                        expressType = (int) isExpressType;
                    }

                    // Express type 12 also forces movie style: with express_type 12 and no
                    // movie_style, movieStyle becomes true.
                    if (!movieStyle) {
                        movieStyle = expressType == 12;
                    }
                }
            }
        }

        // The expressRequest flag is true for any positive express type, so 12 gives true and the
        // default 0 gives false.
        WfSlot.Builder builder = new WfSlot.Builder()
                .setContext(context.getApplicationContext())
                .setRequestId(requestId)
                .setRequestType(1)
                .setSlotType(1)
                .setSlotId(String.valueOf(adCode))
                .setShowMovieStyle(movieStyle)
                .setClickAreaType(AdConfigStatic.getClickAreaType(adStrategy.getAdSceneId()))
                .setTimeout(timeout)
                .addRequestParam("expressRequest", expressType > 0)
                .addRequestParam("registerTimestamp", AdxPAdManager.get().getRegisterTimestamp())
                .addRequestParam("appOpenStyle", AdxPAdManager.get().getAppOpenStyle())
                .setCount(adStrategy.getAdCount());

        // The strategy's event extra is sent as a JSON string and only when it is present.
        JSONObject extraAdContent = adStrategy.getEventExtra();
        if (null != extraAdContent) {
            builder.addRequestParam("eventExtra", extraAdContent.toString());
        }

        // Captured before the request so onLoad can store the elapsed milliseconds in
        // mSdkRequestTime.
        final long startTime = System.currentTimeMillis();

        WfSdk.getWfLoadManager().loadNative(builder.build(), new IWfLoadManager.AsyncNativeLoadListener() {
            public void onError(int code, String msg) {
                String tag = getTag();
                StringBuilder log = new StringBuilder();
                log.append("AdxPNativeAdLoader load onError code:").append(code);
                log.append(" msg:").append(msg);
                Log.d(tag, log.toString());
                // The SDK's numeric code is forwarded as a string with its message to the shared
                // error path.
                AdxPNativeAdLoader.this.onError(String.valueOf(code), msg, callBack);
            }

            public void onLoad(List<IWfNative> list) {
                // Request time is recorded before the empty check, so an empty response still
                // records how long it took.
                mSdkRequestTime = System.currentTimeMillis() - startTime;
                if (list != null && !list.isEmpty()) {
                    String tag = getTag();
                    StringBuilder log = new StringBuilder();
                    log.append("AdxPNativeAdLoader load list size:").append(list.size());
                    Log.d(tag, log.toString());
                    AdxPNativeAdLoader.this.onAdLoadSuc(list, requestId, levels);
                } else {
                    // A null or empty list is reported as an error with code "0" rather than as a
                    // success.
                    AdxPNativeAdLoader.this.onError("0", "adxP requested data is null", callBack);
                }

            }
        });
    }

    /**
     * Logging needs a non-null wrapper, but CpmHelper is called whenever data is present, with the
     * SDK price as a string, the levels and the "W" marker.
     */
    public void setEcpm(AbstractAds ad, IWfNative data, List<AdLevel> levels) {
        if (data != null) {
            if (ad != null) {
                AdLogUtils.log(TAG, "sdkType:" + ad.getSdkType() + " bidType:" + ad.getBidType() + " ADX 实时价格 ecpmLevel:" + data.getECpm());
            }
            CpmHelper.setEcpm(this.adStrategy, ad, String.valueOf(data.getECpm()), levels, "W");
            if (ad != null) {
                AdLogUtils.log(TAG, "更新后的ADX 实时价格 ecpm:" + ad.getEcpm());
            }
        }
    }

    /**
     * This method is static, so the subclass declares its own getTag instead of overriding this
     * one.
     */
    public static String getTag() {
        return TAG;
    }


    public void assembleExpandParam(IWfNative data, AbstractAds ad) {
        if (ad != null && data != null) {
            ad.setAdxSid(data.getSid());
            ad.setAdxDspId(data.getDspId());
            ad.setPackageName(data.getPackageName());
            // Client cache status is copied only when the extra is an Integer; any other type
            // leaves the wrapper unchanged.
            Object clientCacheStatus = data.getExtra("client_cache");
            if (clientCacheStatus instanceof Integer) {
                int ccs = (int) clientCacheStatus;
                ad.setClientCache(ccs);
            }
        }
    }
}
