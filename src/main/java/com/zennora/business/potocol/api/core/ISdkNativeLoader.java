package com.zennora.business.potocol.api.core;

import com.zennora.business.potocol.sdk.base.ad.model.AdLevel;

import java.util.List;

/**
 * A network loader that fetches native ads for the given price levels.
 */
public interface ISdkNativeLoader {
    void loadNative(String requestId, List<AdLevel> levels);
}
