package com.zennora.business.potocol.api.shell.reporter;

import org.json.JSONObject;

import java.util.Map;

/**
 * The host's event reporting.
 */
public interface IDataReporter {
    void onEvent(String eventId);

    void onEvent(String eventId, JSONObject params);

    void onEvent(String eventId, Map<String, Object> params);
}
