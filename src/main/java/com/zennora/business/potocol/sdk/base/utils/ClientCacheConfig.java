package com.zennora.business.potocol.sdk.base.utils;

import java.util.List;

/**
 * A scene's client-cache setting: the Adx slot type to ask for cached ads, the slots and material
 * types targeted, and whether cached ads still pass the floor-price filter.
 */
public class ClientCacheConfig {
    public String adsenseId;
    public boolean priceFilterSupportCache;
    public int slotType;
    public List<String> targetSlotId;
    public List<String> targetMaterialType;

    @Override
    public String toString() {
        return "ClientCacheConfig{adsenseId=" + adsenseId + ", slotType=" + slotType + ", priceFilter=" + priceFilterSupportCache + "}";
    }
}
