package unnamed;

import android.content.Context;
import android.view.View;

import com.zennora.business.potocol.sdk.IAdConfig;
import com.zennora.business.potocol.sdk.IRequestParam;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad probe's collector behind {@link AdSdkFacade} (which only calls it while the pushed probe
 * config is on). The probe's own record storage and upload are not part of the project: this
 * writes each probe record to the ad log (AdLogUtils, tag "AdProbe").
 */
public final class AdProbeCollector {
    private static final String TAG = "AdProbe";
    private static volatile AdProbeCollector instance;

    private Context context;
    private IAdConfig adConfig;

    private AdProbeCollector() {
    }

    public static AdProbeCollector getInstance() {
        if (instance == null) {
            synchronized (AdProbeCollector.class) {
                if (instance == null) {
                    instance = new AdProbeCollector();
                }
            }
        }
        return instance;
    }

    public void init(Context context, IAdConfig adConfig) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.adConfig = adConfig;
    }

    public void reportEvent(String eventKey, Map<String, Object> params) {
        AdLogUtils.log(TAG, eventKey + " " + (params != null ? new JSONObject(params).toString() : "{}"));
    }

    public void reportJsonEvent(String eventKey, JSONObject params) {
        AdLogUtils.log(TAG, eventKey + " " + (params != null ? params.toString() : "{}"));
    }

    /** Logs the strategies of one request together with the filter lists they were checked against. */
    public void reportFilteredAds(List<AdStrategy> adStrategies, IRequestParam referParams, List<String> pkgList,
                                  List<String> words, List<String> hosts, HashMap floorPrice) {
        AdLogUtils.log(TAG, "filter adSenseId=" + (referParams != null ? referParams.getAdSenseId() : null)
                + " strategies=" + (adStrategies != null ? adStrategies.size() : 0)
                + " pkgList=" + pkgList + " words=" + words + " hosts=" + hosts + " floorPrice=" + floorPrice);
    }

    /** Logs the view that was on screen for an exposure of at least minTimeInMillis. */
    public void reportExposure(View view, long minTimeInMillis) {
        if (view == null) {
            return;
        }
        AdLogUtils.log(TAG, "exposure view=" + view.getClass().getSimpleName() + " minTime=" + minTimeInMillis
                + " shown=" + view.isShown());
    }
}
