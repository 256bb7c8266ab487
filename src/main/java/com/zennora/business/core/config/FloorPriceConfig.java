/*
 * Keeps the floor_price feature object and turns it into floor prices passed to AdsFilter. parse
 * stores the object and, when it carries new_floor_price_all, saves a per-SDK map of JSON objects
 * in one call. saveFloorPrice is called later for each ad set and picks that set's price from the
 * stored object, from a general key or from a built-in default.
 */
package com.zennora.business.core.config;

import android.content.Context;
import android.text.TextUtils;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdsFilter;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * advertising price floors model.
 */

public class FloorPriceConfig extends BaseConfig {
    public static final String KEY_FLOOR_PRICE = "floor_price";
    public static final String KEY_NEW_FLOOR_PRICE_ALL = "new_floor_price_all";
    public static final int DEFAULT_FLOOR_PRICE = 0;
    /**
     * The last object passed to parse. It is null until then, in which case saveFloorPrice uses
     * the defaults.
     */
    public JSONObject config;

    public static FloorPriceConfig getInstance(Context context) {
        FloorPriceConfig config = ConfigurationManager.getInstance(context).getParser(KEY_FLOOR_PRICE, FloorPriceConfig.class);
        return config == null ? new FloorPriceConfig() : config;
    }

    /**
     * The price is chosen in this order: floor_price_<adSet> if that key exists, then the general
     * floor_price key, then the default. For adSet "splash" with config {"floor_price":100},
     * floor_price_splash is absent, so 100 is saved; with config null, 300 is saved. A key that is
     * present but not a number leaves the default.
     */
    public void saveFloorPrice(String adSet) {
        if (AdLogUtils.check())
            AdLogUtils.log("FloorPrice", "AdFloorPriceConfig json:" + config);
        String priceName = "floor_price_" + adSet;
        int price = getDefaultFloorPrice(priceName);

        if (config != null) {
            if (config.has(priceName)) {
                price = config.optInt(priceName, price);
            } else {
                price = config.optInt(KEY_FLOOR_PRICE, price);
            }
        }
        AdLogUtils.log("bid cpm start FloorPrice:" + price);
        AdsFilter.saveFloorPrice(adSet, price);
    }


    @Override
    public void parse(JSONObject json, boolean fromServer) {
        if (AdLogUtils.check()) {
            AdLogUtils.log(KEY_FLOOR_PRICE, "FunctionConfig FloorPriceJson:" + json + " fromServer: " + fromServer);
        }
        this.config = json;
        parseNewFloorPriceAll();
    }

    /**
     * Loops over the keys only to find new_floor_price_all. An empty value returns without saving;
     * text that is not a JSON object is caught and printed.
     */
    private void parseNewFloorPriceAll() {
        if (config == null) {
            AdLogUtils.log(KEY_FLOOR_PRICE, "mFloorPriceJson is null");
            return;
        }
        try {
            Iterator<String> iterator = config.keys();
            if (iterator == null) {
                return;
            }
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (TextUtils.isEmpty(key) || !TextUtils.equals(key, KEY_NEW_FLOOR_PRICE_ALL)) {
                    continue;
                }
                String floorPriceValue = config.optString(KEY_NEW_FLOOR_PRICE_ALL);
                if (!TextUtils.isEmpty(floorPriceValue)) {
                    saveNewFloorPrices(new JSONObject(floorPriceValue));
                } else {
                    return;
                }
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Each SDK's value is text parsed as its own JSON object. Empty or malformed values are
     * skipped one at a time, and the map is saved even if it ends up empty.
     */
    private void saveNewFloorPrices(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        if (AdLogUtils.check())
            AdLogUtils.log("saveNewFloorPrice", "newFloorPriceConfig:" + jsonObject);
        Iterator<String> keyIterator = jsonObject.keys();
        if (keyIterator == null) {
            return;
        }
        HashMap<String, JSONObject> newFloorPriceMap = new HashMap<>();
        while (keyIterator.hasNext()) {
            String sdk = keyIterator.next();
            String floorPrice = jsonObject.optString(sdk);
            if (TextUtils.isEmpty(sdk) || TextUtils.isEmpty(floorPrice)) continue;
            try {
                newFloorPriceMap.put(sdk, new JSONObject(floorPrice));
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
        AdsFilter.saveNewFloorPrice(newFloorPriceMap);
    }

    /**
     * Built on first use in getDefaultFloorPrice.
     */
    public HashMap<String, Integer> defaultPrices;

    /**
     * Only floor_price_splash and floor_price_interstitial_main have a default, 300; any other
     * name gives DEFAULT_FLOOR_PRICE, which is 0.
     */
    private int getDefaultFloorPrice(String adFloorPrice) {
        if (defaultPrices == null) {
            defaultPrices = new HashMap<>();
            defaultPrices.put("floor_price_splash", 300);
            defaultPrices.put("floor_price_interstitial_main", 300);
        }
        Integer price = defaultPrices.get(adFloorPrice);
        return price == null ? DEFAULT_FLOOR_PRICE : price;
    }
}
