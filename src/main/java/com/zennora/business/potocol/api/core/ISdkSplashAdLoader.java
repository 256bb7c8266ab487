package com.zennora.business.potocol.api.core;

import com.zennora.business.potocol.sdk.base.ad.model.AdLevel;

import java.util.List;

/**
 * A network loader that fetches a splash ad for the given price levels.
 */
public interface ISdkSplashAdLoader {
    void loadSplash(String adCode, List<AdLevel> levels);
}
