package com.zennora.business.core.listener;

/**
 * Result of preloading an ad's material (images, video) before it is shown.
 */
public interface AdActionListener {
    void onPreloadSuccess();

    void onPreloadFailed();
}
