package com.zennora.open.config;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cloud config by domain: each domain (feature name) holds one JSON object. Local, pushed and
 * server configs are merged into one.
 */
public class Config {
    protected final Map<String, JSONObject> configMap = new HashMap<>();

    public synchronized JSONObject getConfig(String domain) {
        return configMap.get(domain);
    }

    public synchronized Set<String> getAllConfigDomain() {
        return new java.util.HashSet<>(configMap.keySet());
    }

    /**
     * Takes the other config's domains. A domain is taken when force is set or when its JSON
     * differs from the one held. Returns the domains whose value changed.
     */
    public synchronized List<String> merge(Config other, boolean force) {
        List<String> changed = new ArrayList<>();
        if (other == null) {
            return changed;
        }
        Map<String, JSONObject> others;
        synchronized (other) {
            others = new HashMap<>(other.configMap);
        }
        for (Map.Entry<String, JSONObject> entry : others.entrySet()) {
            JSONObject current = configMap.get(entry.getKey());
            JSONObject value = entry.getValue();
            boolean differs = current == null || value == null || !current.toString().equals(value.toString());
            if (force || differs) {
                configMap.put(entry.getKey(), value);
            }
            if (differs) {
                changed.add(entry.getKey());
            }
        }
        return changed;
    }

    /**
     * All domains as one JSON object.
     */
    public synchronized JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, JSONObject> entry : configMap.entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (org.json.JSONException e) {
                // keys are non-null
            }
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
