package unnamed;

import android.content.Context;

import com.zennora.business.potocol.sdk.IRequestParam;
import com.zennora.business.potocol.sdk.ISdkRequestParam;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.probe.data.model.AdRecord;

/**
 * State of the ad replay tool: the app context, the template each scene last asked for, and the
 * shown Adx ads it records for replay.
 */
public class AdContext {
    private static final String TAG = "AdContext";
    private static final AdContext INSTANCE = new AdContext();
    private static volatile Context sContext;

    private final Map<String, Integer> expressTypes = new ConcurrentHashMap<>();

    public static AdContext getInstance() {
        return INSTANCE;
    }

    public static void setContext(Context context) {
        sContext = context != null ? context.getApplicationContext() : null;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * The template (express_type) the scene's last recorded request asked for; null when none.
     */
    public Integer getExpressType(String sceneId) {
        return sceneId != null ? expressTypes.get(sceneId) : null;
    }

    /**
     * Records the template a request asks for, by its scene.
     */
    public void saveReplayRequest(ISdkRequestParam requestParam) {
        IRequestParam param = requestParam != null ? requestParam.getRequestParams() : null;
        if (param == null || param.getAdSenseId() == null || param.getExpandParam() == null) {
            return;
        }
        Object type = param.getExpandParam().get("express_type");
        if (type instanceof Integer) {
            expressTypes.put(param.getAdSenseId(), (Integer) type);
        }
    }

    /**
     * Stores one shown ad for replay: its raw bytes, its serialized object and where it showed.
     */
    public void saveReplayRecord(String posId, String sceneId, int sdkType, String rawBase64, String objectBase64,
                                 String dataType, JSONObject extra, String scene) {
        Context context = sContext;
        if (context == null) {
            AdLogUtils.log(TAG, "no context, replay record dropped");
            return;
        }
        JSONObject info = extra != null ? extra : new JSONObject();
        try {
            info.put("sceneId", sceneId);
            info.put("scene", scene);
            info.put("dataType", dataType);
        } catch (JSONException e) {
            // keys and values are plain
        }
        AdRecord record = new AdRecord();
        record.spaceId = posId;
        record.byteData = rawBase64;
        record.viewData = objectBase64;
        record.time = System.currentTimeMillis();
        record.adType = sdkType;
        record.sdkType = String.valueOf(sdkType);
        record.title = sceneId;
        record.extraInfo = info.toString();
        AdDatabaseManager.getInstance(context).insertAd(record);
    }
}
