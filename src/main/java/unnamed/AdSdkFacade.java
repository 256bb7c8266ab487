/*
 * Gates ad probe reporting behind a global switch and forwards events, filtered-ad lists and view
 * exposures to AdProbeCollector. Each report method calls isDisabled first, which reads
 * AdConfigStatic.adProbeConfig on every call, so a changed config applies to the next report; init
 * hands the context and config to the collector.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.zennora.business.potocol.sdk.IAdConfig;
import com.zennora.business.potocol.sdk.IRequestParam;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.AdProbeConfig;
import com.zennora.business.potocol.sdk.base.utils.AdsFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdSdkFacade {
    /**
     * Volatile so that a thread seeing a non-null value in the unsynchronized first check also
     * sees a fully constructed object.
     */
    public volatile static AdSdkFacade instance;

    public static AdSdkFacade getInstance() {
        // 第一次判空主要为了避免不必要的同步
        if (instance == null) {
            synchronized (AdSdkFacade.class) {
                // 第二次判空，如果对象已经创建，直接返回实例
                if (instance == null) {
                    instance = new AdSdkFacade();
                }
            }
        }
        return instance;
    }

    public void init(Context context, IAdConfig adConfig) {
        AdProbeCollector.getInstance().init(context, adConfig);
    }

    /**
     * A missing probe config counts the same as a disabled one, so reporting stays off until a
     * config with isEnable set is present.
     */
    public static boolean isDisabled() {
        AdProbeConfig adProbeConfig = AdConfigStatic.adProbeConfig;
        return adProbeConfig == null || !adProbeConfig.isEnable;
    }

    public static void reportEvent(String eventKey, Map<String, Object> params) {
        // Any Throwable, including errors from the collector, is swallowed here, so reporting
        // cannot throw into the caller; reportJsonEvent and reportFilteredAds do the same.
        try {
            if (isDisabled()) return;
            if (AdxConfig.isTrackedEvent(eventKey)) {
                AdProbeCollector.getInstance().reportEvent(eventKey, params);
            }
        } catch (Throwable ignored) {
        }
    }

    public static void reportJsonEvent(String eventKey, JSONObject params) {
        try {
            if (isDisabled()) return;
            if (AdxConfig.isTrackedEvent(eventKey)) {
                AdProbeCollector.getInstance().reportJsonEvent(eventKey, params);
            }
        } catch (Throwable ignored) {
        }
    }


    public static void reportFilteredAds(List<AdStrategy> adStrategies, IRequestParam referParams) {
        try {
            if (isDisabled()) return;
            // The floor price table is read by field name through ReflectionUtils; when that
            // yields null the report is skipped, while the package, word and host lists are read
            // directly.
            HashMap floorPriceMap = ReflectionUtils.getStaticField(AdsFilter.class, "mFloorPrice", HashMap.class);
            if (floorPriceMap != null) {
                AdProbeCollector.getInstance().reportFilteredAds(adStrategies, referParams, AdsFilter.mPkgList, AdsFilter.mWords, AdsFilter.mHosts, floorPriceMap);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Unlike the other report methods, this one is not wrapped in a try block, so exceptions from
     * AdProbeCollector reach the caller.
     */
    public void reportExposure(View view, long minTimeInMillis) {
        if (isDisabled()) return;
        AdProbeCollector.getInstance().reportExposure(view, minTimeInMillis);
    }

}
