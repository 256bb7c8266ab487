package com.zennora.open.sec;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Collects the device's saved Wi-Fi networks as a JSON string under the tag "wfc".
 */
public final class WifiConfListInfo implements Tagable {
    @Override
    public final String getTag() {
        return "wfc";
    }

    /**
     * Turns set bit positions into a JSON array, e.g. bits {1, 3} give [1, 3]. Returns null for a
     * null or empty set, so putOpt leaves the key out.
     */
    private static JSONArray bitSetToJsonArray(BitSet bitSet) {
        if (bitSet == null) return null;
        if (bitSet.cardinality() <= 0) return null;

        JSONArray jsonArr = new JSONArray();
        for (int i = bitSet.nextSetBit(0); i >= 0; i = bitSet.nextSetBit(i + 1))
            jsonArr.put(i);
        return jsonArr;
    }

    /**
     * Returns null without a context and "-998" when the list is missing or any step throws.
     */
    public final String onw() {
        if (Global.context == null) return null;

        try {
            WifiManager localWifiManager = (WifiManager) Global.context.getSystemService(Context.WIFI_SERVICE);
            List<WifiConfiguration> configuredList;
            if ((configuredList = localWifiManager.getConfiguredNetworks()) != null) {
                JSONArray conJsonArr = new JSONArray();

                for (WifiConfiguration configured : configuredList) {
                    // A network that fails to serialize is skipped, not the whole list.
                    try {
                        JSONObject conObj = new JSONObject();
                        conObj.putOpt("nid", configured.networkId);
                        conObj.putOpt("pri", configured.priority);
                        conObj.putOpt("n", configured.SSID);
                        conObj.putOpt("id", configured.BSSID);
                        conObj.putOpt("km", bitSetToJsonArray(configured.allowedKeyManagement));
                        conObj.putOpt("aa", bitSetToJsonArray(configured.allowedAuthAlgorithms));
                        conObj.putOpt("gc", bitSetToJsonArray(configured.allowedGroupCiphers));
                        conObj.putOpt("pc", bitSetToJsonArray(configured.allowedPairwiseCiphers));
                        conJsonArr.put(conObj);
                    } catch (Throwable ignore) {
                    }
                }

                // An empty list makes sortAndLimitConfigs return null, so toString throws and the
                // outer catch yields "-998".
                return sortAndLimitConfigs(conJsonArr).toString();
            }

        } catch (Throwable e) {
        }
        return "-998";
    }

    /**
     * Orders configs by ascending network id and keeps at most the first 30. Returns null for an
     * empty input or on error.
     */
    private static JSONArray sortAndLimitConfigs(JSONArray configs) {
        try {
            if (configs.length() > 0) {
                ArrayList<JSONObject> configList = new ArrayList<JSONObject>();
                for (int i = 0; i < configs.length(); i++) {
                    configList.add(configs.optJSONObject(i));
                }

                Collections.sort(configList, new Comparator<Object>() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        try {
                            JSONObject oLhs = (JSONObject) lhs, oRho = (JSONObject) rhs;
                            // Any missing "nid" makes the pair compare equal instead of aborting
                            // the sort.
                            return oLhs.getInt("nid")
                                    - oRho.getInt("nid");
                        } catch (Throwable ignore) {
                        }

                        return 0;
                    }
                });

                int MAX_DATA_CFG_SIZE = 30;
                return new JSONArray(configList.subList(0, configList.size() > MAX_DATA_CFG_SIZE
                        ? MAX_DATA_CFG_SIZE
                        : configList.size()));
            }
        } catch (Throwable ignore) {
        }
        return null;
    }
}
