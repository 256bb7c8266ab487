/*
 * Registers remote config keys and reads their JSON values through the remote config object from
 * ShellSdkHub. With none registered, registration is silently skipped and getConfig returns null,
 * so callers must check for null.
 */
package com.zennora.business.core.helper;

import com.zennora.business.core.bridge.ShellSdkHub;
import com.zennora.business.potocol.api.shell.config.IRemoteConfig;

import org.json.JSONObject;

public class RemoteConfigHelper {

    public static void registerConfig(String key) {
        IRemoteConfig remoteConfig = ShellSdkHub.getInstance().getRemoteConfig();
        if(remoteConfig!=null) {
            remoteConfig.registerConfig(key);
        }
    }

    public static JSONObject getConfig(String key) {
        IRemoteConfig remoteConfig = ShellSdkHub.getInstance().getRemoteConfig();
        if(remoteConfig==null) {
            return null;
        }
        return remoteConfig.getConfig(key);
    }
}
