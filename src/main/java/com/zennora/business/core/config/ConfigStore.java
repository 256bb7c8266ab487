/*
 * Holds the registered feature parsers and the leftover raw feature objects, and decodes the
 * Base64-encoded protobuf ConfigBundle that carries every feature's JSON. parseData handles fresh
 * server data and persists it; loadSavedData replays the persisted copy without writing anything
 * back. Both run parseEncodedData, which sends each entry to the parser registered under its
 * feature id, or else into jsonConfigs. A parser must therefore be registered before data arrives
 * in order to receive it. The bundle, the version and the timestamp are kept through SpAdUtil
 * under SP_FILE_NAME.
 */
package com.zennora.business.core.config;

import android.content.Context;
import android.util.Base64;

import com.zennora.business.potocol.sdk.base.ad.utils.SpAdUtil;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import proto.AdConfigBundleProto.ConfigBundle;
import proto.AdConfigBundleProto.ConfigEntry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores configuration information
 */
public class ConfigStore {
    public final HashMap<String, BaseConfig> parsers;//Parser registered
    public final HashMap<String, JSONObject> jsonConfigs;//Configs without a registered parser
    public final Context context;
    /**
     * In-memory version, set by setVersion before server data is parsed; parseEncodedData persists
     * it.
     */
    public String version;//Data version

    public static final String SP_FILE_NAME = "union_sdk_config_origin_data_file";
    public static final String KEY_ENCODE_DATA = "encode_data";
    public static final String KEY_DATA_VERSION = "data_version";
    public static final String KEY_LAST_NO_NEW_CONFIG_TIME = "last_no_new_config_time";


    public ConfigStore(Context context) {
        this.context = context;
        this.jsonConfigs = new HashMap<>();
        this.parsers = new HashMap<>();
    }

    /**
     * Entry point for server data. cache true makes parsers receive fromServer true and allows
     * persisting; isBackup true suppresses the timestamp update.
     */
    public void parseData(String encodeData, boolean isBackup) {
        parseEncodedData(encodeData, isBackup, true);
    }

    /**
     * Returns 0 when no timestamp was ever stored, so the elapsed time measured from it equals the
     * current epoch time.
     */
    public long getLastNoNewConfigTime() {
        return SpAdUtil.getLongValue(context, SP_FILE_NAME, KEY_LAST_NO_NEW_CONFIG_TIME, 0L);
    }

    /**
     * Replays the last persisted bundle with cache false, so parsers see fromServer false and
     * nothing, including the timestamp, is written back.
     */
    public void loadSavedData() {
        parseEncodedData(SpAdUtil.getStringValue(context, SP_FILE_NAME, KEY_ENCODE_DATA, ""), false, false);
    }


    /**
     * A decoding or protobuf failure is caught below and logged, leaving all state unchanged apart
     * from the timestamp step at the end.
     */
    public void parseEncodedData(String encodeData, boolean isBackup, boolean cache) {
        try {
            byte[] rawData = Base64.decode(encodeData, Base64.DEFAULT);
            ConfigBundle configBundle = ConfigBundle.parseFrom(rawData);
            if (configBundle != null) {
                boolean success = true;
                //**************hitFeatureMap***********************
                List<ConfigEntry> configEntries = configBundle.getConfigEntries();
                // Feature hit entries are copied with a "hitFeature" prefix, so key "7" becomes
                // "hitFeature7". The static map is replaced only when the bundle has at least one
                // entry, so an empty map keeps the previous one.
                Map<String, String> hitFeatureMap = configBundle.getHitFeatureMap();
                HashMap<String, String> tempMap = new HashMap<>();
                if (hitFeatureMap == null) {
                    AdLogUtils.log("hitFeature", "hitFeatureMap is null fromServer?" + cache);
                } else {
                    AdLogUtils.log("hitFeature", "hitFeatureMap " + hitFeatureMap.size() + "fromServer?" + cache);
                    if (hitFeatureMap.size() > 0) {
                        for (Map.Entry<String, String> entry : hitFeatureMap.entrySet()) {
                            tempMap.put("hitFeature" + entry.getKey(), entry.getValue());
                            if (AdLogUtils.check()) {
                                AdLogUtils.log("hitFeature", "hitFeature" + entry.getKey() + " " + entry.getValue());
                            }

                        }
                        AdConfigStatic.featureHitMap = tempMap;
                    }
                }
                //**************hitFeatureMap***********************
                if (configEntries != null && configEntries.size() > 0) {
                    for (int i = 0; i < configEntries.size(); i++) {
                        ConfigEntry configEntry = configEntries.get(i);
                        if (configEntry != null) {
                            String featureId = configEntry.getFeatureId();
                            String config = configEntry.getConfig();
                            // An entry whose feature id has a parser goes to that parser, with the
                            // cache flag passed as fromServer. Other entries are stored as JSON,
                            // replacing any earlier object for that id.
                            BaseConfig configParser = parsers.get(featureId);
                            try {
                                if (configParser != null) {
                                    configParser.parse(new JSONObject(config), cache);//Parsing once registered
                                } else {
                                    jsonConfigs.put(featureId, new JSONObject(config)); //Kept for later lookup
                                }
                            } catch (JSONException e) {
                                // Invalid JSON in one entry marks the bundle as not fully parsed
                                // but does not stop the remaining entries.
                                success = false;
                            }
                            if (AdLogUtils.check()) {
                                AdLogUtils.log("Configuration config feature: " + featureId + " fromServer: " + cache + " value: " + config);
                            }
                        }
                    }

                    //Save the encoded data only if all configurations are parsed correctly
                    if (cache) {
                        // The bundle text is stored only when every entry's JSON parsed, so
                        // loadSavedData never replays a partly parsed bundle. The version is
                        // stored whenever entries were present.
                        if (success) {
                            SpAdUtil.setStringValue(context, SP_FILE_NAME, KEY_ENCODE_DATA, encodeData);
                        }
                        SpAdUtil.setStringValue(context, SP_FILE_NAME, KEY_DATA_VERSION, version);
                    }
                }
            }
        } catch (Exception e) {
            AdLogUtils.log("Configuration config parseDataFromEncodeData e: " + e);
            e.printStackTrace();
        }
        // Outside the try, so it also runs after decode failures. Each non-backup server parse
        // records the current time, which isUpdateDue in ConfigurationManager measures from.
        if (cache && !isBackup) {
            SpAdUtil.setLongValue(context, SP_FILE_NAME, KEY_LAST_NO_NEW_CONFIG_TIME, System.currentTimeMillis());
        }
    }


    public void parseNetData(String data) {
        registerParser(data, null);
    }


    public void setVersion(String version) {
        this.version = version;

    }

    /**
     * Returns null for ids never stored, including ids whose entries went to a registered parser.
     */
    public JSONObject getJsonConfig(String featureId) {
        return jsonConfigs != null && jsonConfigs.containsKey(featureId) ? jsonConfigs.get(featureId) : null;
    }

    /**
     * Matches the class exactly with getClass(), so a parser that is a subclass of clazz is not
     * returned. The unchecked cast follows from that match.
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseConfig> T getParser(String featureId, Class<T> clazz) {

        if (parsers != null) {
            BaseConfig parser = parsers.get(featureId);
            if (parser != null && parser.getClass() == clazz) return (T) parser;
        }
        return null;
    }

    /**
     * A null parser is ignored. Registering another parser under the same id replaces the earlier
     * one.
     */
    public void registerParser(String featureId, BaseConfig parser) {
        if (parser != null)
            parsers.put(featureId, parser);
    }

    /**
     * Prefers the persisted version and falls back to the in-memory one when none was saved.
     */
    public String getVersion() {
        return SpAdUtil.getStringValue(context, SP_FILE_NAME, KEY_DATA_VERSION, version);
    }
}
