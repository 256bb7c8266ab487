package com.zennora.business.potocol.api.shell.config;

/**
 * Keys of the game-center (unity) module of the Adx SDK, and the host's init callback.
 */
public interface IUnityConfig {
    String getAppKey();

    String getAppSecret();

    boolean preloadGameCenter();

    UnityCallback getUnityCallback();

    interface UnityCallback {
        void onInitSuccess();

        void onInitFailed(String error);
    }
}
