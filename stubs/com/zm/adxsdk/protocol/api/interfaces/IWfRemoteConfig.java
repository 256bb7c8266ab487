// Stand-in for the Wifi Adx SDK (com.zm.adxsdk), which no package registry serves.
// Only the members this app calls; it never delivers an ad: the SDK never starts and every load
// reports "no ad" through the caller's own error callback.
package com.zm.adxsdk.protocol.api.interfaces;

import org.json.JSONObject;

public interface IWfRemoteConfig {
    default void registerConfig(String feature) {}
    default JSONObject getConfig(String configKey) { return null; }
}
