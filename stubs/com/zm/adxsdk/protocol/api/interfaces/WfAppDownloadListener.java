// Stand-in for the Wifi Adx SDK (com.zm.adxsdk), which no package registry serves.
// Only the members this app calls; it never delivers an ad: the SDK never starts and every load
// reports "no ad" through the caller's own error callback.
package com.zm.adxsdk.protocol.api.interfaces;

public interface WfAppDownloadListener {
    default void onDownloadActive(long curBytes, long totalBytes) {}
    default void onDownloadDelete() {}
    default void onDownloadFail(int code, String msg) {}
    default void onDownloadFinish() {}
    default void onDownloadPause(long curBytes, long totalBytes) {}
    default void onDownloadStart() {}
    default void onInstall() {}
}
