package com.zennora.business.shell.impl.reporter;

import com.zennora.business.potocol.api.shell.custom.IEventReporter;
import com.zennora.business.potocol.api.shell.reporter.IDataReporter;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.shell.init.WifiAdInit;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the SDK's events to the host's event reporter (set in the WifiProAdConfig) as JSON text.
 * Events before init, or without a host reporter, are dropped.
 */
public class MdaDataReporter implements IDataReporter {
    private static final String TAG = "MdaDataReporter";
    private static final MdaDataReporter INSTANCE = new MdaDataReporter();

    public static MdaDataReporter getInstance() {
        return INSTANCE;
    }

    private static IEventReporter hostReporter() {
        return WifiAdInit.wifiProAdConfig != null ? WifiAdInit.wifiProAdConfig.getReporter() : null;
    }

    @Override
    public void onEvent(String eventId) {
        onEvent(eventId, new JSONObject());
    }

    @Override
    public void onEvent(String eventId, JSONObject params) {
        IEventReporter reporter = hostReporter();
        if (reporter == null || eventId == null) {
            return;
        }
        try {
            reporter.onEvent(eventId, (params != null ? params : new JSONObject()).toString());
        } catch (Throwable e) {
            AdLogUtils.error(TAG, "report " + eventId + " failed: " + e);
        }
    }

    @Override
    public void onEvent(String eventId, Map<String, Object> params) {
        onEvent(eventId, new JSONObject(params != null ? params : new HashMap<String, Object>()));
    }
}
