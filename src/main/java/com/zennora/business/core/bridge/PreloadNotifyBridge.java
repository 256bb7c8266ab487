/*
 * Forwards preload notifications to PreloadController's static methods: registering an express SDK
 * type for an ad-sense id, and signalling a scene that should trigger preloading.
 */
package com.zennora.business.core.bridge;

import com.zennora.business.core.preload.PreloadController;
import com.zennora.business.potocol.api.core.IPreloadNotifyManager;

public class PreloadNotifyBridge implements IPreloadNotifyManager {

    @Override
    public void addPreloadExpressType(String adSenseId, int sdkType) {
        PreloadController.setExpressType(adSenseId, sdkType);
    }

    @Override
    public void notifyPreload(String scene) {
        PreloadController.notifyPreloadAd(scene);
    }
}
