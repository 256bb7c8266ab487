package com.zennora.business.core.config;

import org.json.JSONObject;

/**
 * Each subclass is registered under one feature id and receives that feature's JSON whenever a
 * config bundle is parsed.
 */
public abstract class BaseConfig {
    /**
     * Parse the configuration data
     *
     * @param json       Configuration data object
     * @param fromServer true: This is the remote configuration data, false: This is the locally cached configuration data
     */
    public abstract void parse(JSONObject json, boolean fromServer);

}
