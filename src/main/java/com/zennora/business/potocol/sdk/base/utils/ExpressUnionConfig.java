package com.zennora.business.potocol.sdk.base.utils;

import java.util.HashMap;
import java.util.List;

/**
 * Settings of the union (several ads in one template) express ads: how many mini-program ads may
 * show, how many Adx ads to keep cached, apps that use local material, url prefixes to filter,
 * and per interaction type the limits and text changes.
 */
public class ExpressUnionConfig {
    public int showMiniCount;
    public int adxCacheCount;
    public List<WhiteAppInfo> whiteLocalList;
    public List<String> filterPrefixList;
    public HashMap<String, InteractionExpressUnionConfig> InteractionConditionHash;

    @Override
    public String toString() {
        return "ExpressUnionConfig{showMiniCount=" + showMiniCount + ", adxCacheCount=" + adxCacheCount + "}";
    }
}
