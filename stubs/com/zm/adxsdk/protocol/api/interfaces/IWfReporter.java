// Stand-in for the IWfReporter class of the com.zm.adxsdk.protocol.api.interfaces SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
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
