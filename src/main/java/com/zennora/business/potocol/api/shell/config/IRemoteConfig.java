package com.zennora.business.potocol.api.shell.config;

import org.json.JSONObject;

/**
 * The host's cloud configuration: a feature is registered once, then its JSON is read by name.
 */
public interface IRemoteConfig {
    void registerConfig(String feature);

    JSONObject getConfig(String feature);
}
