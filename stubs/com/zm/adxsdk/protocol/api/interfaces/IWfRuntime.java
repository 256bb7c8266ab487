// Stand-in for the Wifi Adx SDK (com.zm.adxsdk), which no package registry serves.
// Only the members this app calls; it never delivers an ad: the SDK never starts and every load
// reports "no ad" through the caller's own error callback.
package com.zm.adxsdk.protocol.api.interfaces;

import java.util.List;

public interface IWfRuntime {
    default boolean isHttps() { return false; }
    default boolean isLogin() { return false; }
    default void toLogin(Object listener) {}
    default List<String> getAppList() { return null; }
    default String getAndroidId() { return null; }
    default String getImei() { return null; }
    default String getMac() { return null; }
    default String getOAid() { return null; }
    default String getSSid() { return null; }
    default String getBssid() { return null; }
    default String getIp() { return null; }
    default int getNetworkType() { return 0; }
    default int getCarrier() { return 0; }
    default String getUid() { return null; }
    default String getUhid() { return null; }
    default String getDHid() { return null; }
    default int getDeviceType() { return 0; }
    default int getGeoType() { return 0; }
    default String getUserAgent() { return null; }
    default double getLatitude() { return 0; }
    default double getLongitude() { return 0; }
}
