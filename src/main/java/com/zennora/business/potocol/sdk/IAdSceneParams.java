package com.zennora.business.potocol.sdk;

/**
 * One ad slot (scene) the app declares at init, with the strategy used until the server's arrives.
 */
public interface IAdSceneParams {
    String getSceneId();

    String getDefaultStrategy();
}
