/*
 * Loads rewarded ads through WfSdk's reward loader, using slot type 5, and passes them into
 * BaseAdLoader. Beyond the load result, the SDK also reports whether ad material was cached, and
 * the fields loaded, adIndex and cachedAd link those callbacks to getAdWrapper. onLoad sets
 * loaded, makes sure cachedAd exists, stores the list in rewards and only then calls onAdLoadSuc.
 * A material-cache success or failure calls notifyReady on that same cachedAd. getAdWrapper hands
 * out cachedAd first and then new RewardAdWrapper objects with increasing render modes.
 */
package com.zennora.business.component.adxp.loader;

import android.content.Context;

import com.zennora.business.component.adxp.AdvertContentReporter;
import com.zennora.business.component.adxp.AdxPAdManager;
import com.zennora.business.component.adxp.core.RewardAdWrapper;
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
import com.zm.adxsdk.protocol.api.interfaces.IWfReward;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class AdxPRewardLoader extends BaseAdLoader<IWfReward> {
    public static final String TAG;
    /**
     * Created lazily by ensureAd, it is the first wrapper handed out and the one that receives
     * notifyReady.
     */
    public RewardAdWrapper cachedAd;
    /**
     * Stays false until onLoad runs; while it is false, getAdWrapper returns null.
     */
    public AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * Counts the wrappers handed out since the load; later wrappers use its incremented value as
     * their render mode.
     */
    public AtomicInteger adIndex = new AtomicInteger(0);
    /**
     * The last list received from onLoad, stored as it arrived.
     */
    public List<IWfReward> rewards;

    public AdxPRewardLoader(Context context, ISdkRequestParam mRequestParam, AdStrategy adStrategy, AdLoadCallBack callBack) {
        super(context, adStrategy, callBack);
        this.mRequestParam = mRequestParam;
    }

    public void catchSensitive(List<AbstractAds> adDataList, List<IWfReward> list, String errorCode) {
        if (adDataList != null && !adDataList.isEmpty() && list != null && !list.isEmpty()) {
            int length = Math.min(adDataList.size(), list.size());

            for (int i = 0; i < length; ++i) {
                AbstractAds ad = adDataList.get(i);
                IWfReward data = list.get(i);
                AdvertContentReporter.reportAdvertContent(data, ad, this.adStrategy);
            }
        }
    }

    /**
     * Example after onLoad: the first call sees adIndex 0, raises it to 1 and returns cachedAd;
     * the second call raises it to 2 and returns a new wrapper with render mode 2; the third gets
     * render mode 3.
     */
    public AbstractAds getAdWrapper() {
        // the first wrapper is the cached one, later ones are created per index
        if (this.loaded.get()) {
            if (this.adIndex.get() == 0) {
                this.adIndex.incrementAndGet();
                return this.cachedAd;
            } else {
                return (new RewardAdWrapper()).setRenderMode(this.adIndex.incrementAndGet());
            }
        } else {
            return null;
        }
    }

    public void loadReward2(final String requestId, final List<AdLevel> levels) {
        String adCode = this.adStrategy.getAdCode();
        int timeout = 0;
        if (this.mRequestParam != null) {
            IRequestParam requestParam = this.mRequestParam.getRequestParams();
            // A zero timeout, or no request parameters at all, leaves the timeout at 0.
            if (requestParam != null && requestParam.getTimeOut() != 0L) {
                timeout = (int) requestParam.getTimeOut();
            }
        }

        // Unlike the native loaders, this passes the loader's own context rather than the
        // application context, and uses slot type 5.
        WfSlot.Builder builder = (new WfSlot.Builder())
                .setContext(this.context)
                .setRequestId(requestId)
                .setRequestType(1)
                .setSlotType(5)
                .setSlotId(adCode)
                .setClickAreaType(AdConfigStatic.getClickAreaType(this.adStrategy.getAdSceneId()))
                .setTimeout(timeout)
                .addRequestParam("registerTimestamp", AdxPAdManager.get().getRegisterTimestamp())
                .addRequestParam("appOpenStyle", AdxPAdManager.get().getAppOpenStyle())
                .setCount(this.adStrategy.getAdCount());

        JSONObject extraAdContent = this.adStrategy.getEventExtra();
        if (null != extraAdContent) {
            builder.addRequestParam("eventExtra", extraAdContent.toString());
        }

        // Captured before the request; onLoad subtracts it to get the SDK request time.
        final long startTime = System.currentTimeMillis();

        WfSdk.getWfLoadManager().loadReward(builder.build(), new IWfLoadManager.AsyncRewardLoadListener() {
            public void onError(int code, String msg) {
                if (AdLogUtils.check()) {
                    AdLogUtils.log(AdxPRewardLoader.getTag(), "AdxPRewardLoader load Failed code:" + code + " msg:" + msg);
                }
                // The SDK code is forwarded as a string through the shared error path, with log
                // lines before and after.
                AdxPRewardLoader.this.onError(String.valueOf(code), msg, AdxPRewardLoader.this.callBack);
                if (AdLogUtils.check()) {
                    AdLogUtils.log(AdxPRewardLoader.getTag(), "onFailed message = " + msg);
                }
            }

            public void onLoad(List<IWfReward> list) {
                // mLoadingTime is kept so that onMaterialCached can measure caching time from the
                // moment of loading.
                AdxPRewardLoader.this.mLoadingTime = System.currentTimeMillis();
                AdxPRewardLoader.this.mSdkRequestTime = AdxPRewardLoader.this.mLoadingTime - startTime;
                // loaded is set and cachedAd is created before onAdLoadSuc runs, so any
                // getAdWrapper call from that point returns a wrapper instead of null.
                AdxPRewardLoader.this.loaded.set(true);
                AdxPRewardLoader.this.ensureAd();
                if (AdLogUtils.check()) {
                    AdLogUtils.log(AdxPRewardLoader.getTag(), "AdxPRewardLoader load onSuccess");
                }
                AdxPRewardLoader.this.rewards = list;
                AdxPRewardLoader.this.onAdLoadSuc(AdxPRewardLoader.this.rewards, requestId, levels);
            }

            public void onMaterialCached() {
                // Cache time is measured from the load, so an ad loaded at 1000 ms and cached at
                // 1600 ms records 600 ms.
                AdxPRewardLoader.this.setMaterialCacheTime(System.currentTimeMillis() - AdxPRewardLoader.this.mLoadingTime);
                if (AdLogUtils.check()) {
                    AdLogUtils.log(AdxPRewardLoader.getTag(), "AdxPRewardLoader onRewardCached");
                }
                // ensureAd gives notifyReady a target even if this callback arrives before onLoad
                // has created the wrapper.
                AdxPRewardLoader.this.ensureAd();
                if (AdxPRewardLoader.this.cachedAd != null) {
                    AdxPRewardLoader.this.cachedAd.notifyReady();
                }
            }

            public void onMaterialCacheFailed(int code, String message) {
                // A caching failure also calls notifyReady, so the wrapper is signalled whether or
                // not caching succeeds.
                AdxPRewardLoader.this.ensureAd();
                if (AdxPRewardLoader.this.cachedAd != null) {
                    AdxPRewardLoader.this.cachedAd.notifyReady();
                }
            }
        });
    }

    public void setEcpm(AbstractAds ad, IWfReward data, List<AdLevel> levels) {
        // The base pricing runs first, then CpmHelper sets the price again from the SDK value with
        // the "W" marker.
        super.setEcpm(ad, data, levels);
        if (data != null) {
            if (ad != null) {
                AdLogUtils.log(TAG, "sdkType:" + ad.getSdkType() + " bidType:" + ad.getBidType() + " 三方实时价格 ecpmLevel:" + data.getECpm());
            }
            CpmHelper.setEcpm(this.adStrategy, ad, String.valueOf(data.getECpm()), levels, "W");
            if (ad != null) {
                AdLogUtils.log(TAG, "更新后的实时价格 ecpm:" + ad.getEcpm());
            }
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Creates the wrapper only when none exists, so the repeated calls from onLoad and the cache
     * callbacks all share one cachedAd.
     */
    public final void ensureAd() {
        if (this.cachedAd == null) {
            this.cachedAd = new RewardAdWrapper();
        }

    }

    public void assembleExpandParam(IWfReward data, AbstractAds ad) {
        if (ad != null && data != null) {
            ad.setAdxSid(data.getSid());
            ad.setAdxDspId(data.getDspId());
            ad.setPackageName(data.getPackageName());
            // Material type and client cache status are each copied only when they are Integers;
            // any other value is skipped.
            Object materialType = data.getExtra("material_type");
            if (materialType instanceof Integer) {
                int type = (int) materialType;
                ad.setMaterialType(type);
            }

            Object clientCacheStatus = data.getExtra("client_cache");
            if (clientCacheStatus instanceof Integer) {
                int ccs = (int) clientCacheStatus;
                ad.setClientCache(ccs);
            }
        }
    }

    static {
        // TAG is assigned once, when the class loads, and getTag and the setEcpm log lines read
        // it.
        TAG = "e";
    }
}
