/*
 * Sends analytics events through the shell-provided data reporter, and stamps map-based events
 * with the SDK version, a fixed flag and the puid.
 */
package com.zennora.business.core.bridge;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.helper.CustomInfoHelper;
import com.zennora.business.potocol.api.shell.reporter.IDataReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 事件上报类;会携带sdk的版本及标记信息
 */
public class EventReporterBridge {
    /**
     * Created lazily in getInstance with double-checked locking; volatile so other threads see a
     * fully built instance.
     */
    public static volatile EventReporterBridge INSTANCE;

    public static EventReporterBridge getInstance() {
        if (INSTANCE == null) {
            synchronized (EventReporterBridge.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EventReporterBridge();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Looked up on ShellSdkHub on each call, so it is null when the shell factory was never
     * registered.
     */
    public IDataReporter getReporter() {
        return ShellSdkHub.getInstance().getDataReporter();
    }

    public static void reportEvent(String eventId) {
        reportEvent(eventId, new HashMap<String, Object>());
    }

    /**
     * The three keys are written into the caller's map, so that map must be mutable and keeps them
     * afterwards. They are added even when there is no reporter and the event is dropped.
     */
    public static void reportEvent(String eventId, Map<String, Object> params) {
        IDataReporter reporter = getInstance().getReporter();
        params.put("sdkversion", TCoreApp.sSdkVersion);
        params.put("sdkFlag", "UnionSDK");
        params.put("puid", CustomInfoHelper.getPuid());
        if (reporter != null) {
            reporter.onEvent(eventId, params);
        }
    }

    /**
     * The JSON form is passed on without the version, flag or puid fields.
     */
    public static void reportEvent(String eventId, JSONObject params) {
        IDataReporter reporter = getInstance().getReporter();
        if (reporter != null) {
            reporter.onEvent(eventId, params);
        }
    }
}
