/*
 * Loads express native ads through the same WfSdk native request as its parent, but by way of
 * loadNativeExpress rather than loadNative. The slot carries an express type, always marks
 * expressRequest true, and omits the movie-style option. getAdWrapper returns an
 * AdxpNativeExpressAd built with the load callback and four margins taken from the request
 * parameters, and no twin wrapper is produced. Pricing, content reporting and identifier copying
 * are inherited unchanged, and the extra logging here runs only when AdLogUtils.check() allows it.
 */
package com.zennora.business.component.adxp.loader;

import android.content.Context;

import com.zennora.business.component.adxp.AdxPAdManager;
import com.zennora.business.component.adxp.core.AdxpNativeExpressAd;
import com.zennora.business.potocol.sdk.IRequestParam;
import com.zennora.business.potocol.sdk.ISdkRequestParam;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.model.AdLevel;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.splash.IAdRequestParam;
import com.zm.adxsdk.api.WfSdk;
import com.zm.adxsdk.protocol.api.WfSlot;
import com.zm.adxsdk.protocol.api.interfaces.IWfLoadManager;
import com.zm.adxsdk.protocol.api.interfaces.IWfNative;

import java.util.List;

import org.json.JSONObject;

public class AdxPNativeExpressAdLoader extends AdxPNativeAdLoader {
    /**
     * Same value as the parent's TAG, kept under a separate name so that this class's static
     * getTag can return it.
     */
    public static final String TAG2 = AdxPLoadManager.class.getSimpleName();

    public AdxPNativeExpressAdLoader(Context context, ISdkRequestParam mRequestParam, AdStrategy adStrategy, AdLoadCallBack callBack) {
        super(context, mRequestParam, adStrategy, callBack);
    }

    public AbstractAds getAdWrapper() {
        // The margins stay 0 if the request parameters are missing or are not IAdRequestParam.
        int marginLeft = 0;
        int marginRight = 0;
        int marginTop = 0;
        int marginBottom = 0;
        // A null mRequestParam or a failed cast throws into the catch block, and any margin read
        // before the failure is kept; for example, if reading the right margin throws, left and
        // top keep their values while right and bottom stay 0.
        try {
            IAdRequestParam requestParam = (IAdRequestParam) mRequestParam.getRequestParams();
            marginLeft = requestParam.getExpressMarginLeft();
            marginTop = ((IAdRequestParam) mRequestParam.getRequestParams()).getExpressMarginTop();
            marginRight = ((IAdRequestParam) mRequestParam.getRequestParams()).getExpressMarginRight();
            marginBottom = ((IAdRequestParam) mRequestParam.getRequestParams()).getExpressMarginBottom();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The load callback goes into the wrapper along with the margins.
        return new AdxpNativeExpressAd(callBack, marginLeft, marginTop, marginRight, marginBottom);
    }

    public AbstractAds getTwinsAdWrapper() {
        // Returns no twin wrapper for express ads.
        return null;
    }

    /**
     * A separate entry point, not an override of loadNative, so the parent's non-express
     * loadNative is still available on this class.
     */
    public void loadNativeExpress(final String requestId, final List<AdLevel> levels) {
        if (AdLogUtils.check()) {
            AdLogUtils.log(TAG2, "AdxPNativeExpressAdLoader load nativeExpress");
        }
        // A missing strategy is reported as error "0" before adCode or any strategy field is read.
        if (adStrategy == null) {
            onError("0", "adx adStrategy is null", callBack);
            return;
        }
        String adCode = adStrategy.getAdCode();
        IRequestParam requestParam = null;
        int timeout = 0;
        int expressType = 0;
        if (mRequestParam != null && mRequestParam.getRequestParams() != null) {
            requestParam = mRequestParam.getRequestParams();
            if (requestParam != null) {
                // Same timeout rule as the parent: only a non-zero value is copied and narrowed to
                // int.
                if (requestParam.getTimeOut() != 0) {
                    timeout = (int) requestParam.getTimeOut();
                }
                // Only express_type is read here; movie_style is not consulted by this loader.
                Object isExpressType = requestParam.getExpandParam().get("express_type");
                if (isExpressType instanceof Integer) {
                    expressType = (int) isExpressType;
                }
            }
        }
        // express types 10 and 13 are requested as type 3
        if (expressType == 10 || expressType == 13) {
            // Any other value passes through unchanged, so 12 is still sent as 12.
            expressType = 3;
        }
        // Unlike the parent, this builder sets the express type and always sends expressRequest
        // true, even when the express type is 0.
        WfSlot.Builder builder = new WfSlot.Builder()
                .setContext(context.getApplicationContext())
                .setRequestId(requestId)
                .setRequestType(1)
                .setSlotType(1)
                .setSlotId(String.valueOf(adCode))
                .setExpressType(expressType)
                .setClickAreaType(AdConfigStatic.getClickAreaType(adStrategy.getAdSceneId()))
                .setTimeout(timeout)
                .addRequestParam("expressRequest", true)
                .addRequestParam("registerTimestamp", AdxPAdManager.get().getRegisterTimestamp())
                .addRequestParam("appOpenStyle", AdxPAdManager.get().getAppOpenStyle())
                .setCount(adStrategy.getAdCount());
        JSONObject extraAdContent = adStrategy.getEventExtra();
        if (null != extraAdContent) {
            builder.addRequestParam("eventExtra", extraAdContent.toString());
        }
        final long startTime = System.currentTimeMillis();
        WfSdk.getWfLoadManager().loadNative(builder.build(), new IWfLoadManager.AsyncNativeLoadListener() {
            public void onError(int code, String msg) {
                if (AdLogUtils.check()) {
                    // Inside this listener getTag resolves to this class's static method and
                    // returns TAG2.
                    String tag = getTag();
                    StringBuilder log = new StringBuilder();
                    log.append("AdxPNativeExpressAdLoader load onError code:").append(code);
                    log.append(" msg:").append(msg);
                    AdLogUtils.log(tag, log.toString());
                }
                AdxPNativeExpressAdLoader.this.onError(String.valueOf(code), msg, callBack);
            }

            public void onLoad(List<IWfNative> list) {
                // Elapsed time is stored before the list is checked, as in the parent.
                mSdkRequestTime = System.currentTimeMillis() - startTime;
                if (list == null || list.isEmpty()) {
                    // A null or empty list becomes error "0"; a non-empty list goes to onAdLoadSuc
                    // together with the request id and levels.
                    AdxPNativeExpressAdLoader.this.onError("0", "adx requested data is null", callBack);
                } else {
                    if (AdLogUtils.check()) {
                        String tag = getTag();
                        StringBuilder log = new StringBuilder();
                        log.append("AdxPNativeExpressAdLoader load list size:").append(list.size());
                        AdLogUtils.log(tag, log.toString());
                    }
                    AdxPNativeExpressAdLoader.this.onAdLoadSuc(list, requestId, levels);
                }
            }
        });
    }

    /**
     * Hides the parent's static getTag; which one runs depends on the class named at the call
     * site.
     */
    public static String getTag() {
        return TAG2;
    }
}
