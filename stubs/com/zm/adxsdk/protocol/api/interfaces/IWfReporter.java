// Stand-in for the Wifi Adx SDK (com.zm.adxsdk), which no package registry serves.
// Only the members this app calls; it never delivers an ad: the SDK never starts and every load
// reports "no ad" through the caller's own error callback.
package com.zm.adxsdk.protocol.api.interfaces;

import android.content.Context;
import java.util.Map;
import org.json.JSONObject;

public interface IWfReporter {
    default void initOaidGet(Context context, boolean lenovoIdInited) {}
    default String getOaid() { return null; }
    default void onEvent(String eventName) {}
    default void onEvent(String eventName, JSONObject map) {}
    default void onEvent(String eventName, Map<String, Object> map) {}
}
