// Stand-in for the TTAppDownloadListener class of the com.bytedance.sdk.openadsdk SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    default void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {}
    default void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {}
    default void onDownloadFinished(long totalBytes, String fileName, String appName) {}
    default void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {}
    default void onIdle() {}
    default void onInstalled(String fileName, String appName) {}
}
