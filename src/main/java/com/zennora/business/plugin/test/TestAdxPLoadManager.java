package com.zennora.business.plugin.test;

import com.zennora.business.plugin.test.base.PluginAdLoader;
import com.zennora.business.plugin.test.natives.NativePluginAdLoader;
import com.zennora.business.plugin.test.reward.RewardPluginAdLoader;
import com.zennora.business.plugin.test.splash.SplashPluginAdLoader;
import com.zennora.business.potocol.api.core.ISdkAdLoader;
import com.zennora.business.potocol.sdk.ISdkRequestParam;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.shell.replay.ReplayAdShowActivity;

import ad.probe.data.model.AdRecord;

/**
 * The Adx loader of the replay tool: instead of asking the network it rebuilds the ad recorded in
 * the record being replayed, with the plugin loader of the request's slot type.
 */
public class TestAdxPLoadManager implements ISdkAdLoader {

    @Override
    public void loadAd(ISdkRequestParam param, AdLoadCallBack callback) {
        AdRecord record = ReplayAdShowActivity.receiveData;
        String material = record != null ? record.viewData : null;
        int slotType = param != null && param.getAdStrategy() != null ? param.getAdStrategy().getSlotType() : 0;
        PluginAdLoader loader;
        switch (slotType) {
            case 2:
                loader = new SplashPluginAdLoader(param, callback);
                break;
            case 5:
                loader = new RewardPluginAdLoader(param, callback);
                break;
            default:
                loader = new NativePluginAdLoader(param, callback);
                break;
        }
        loader.loadMaterial(material);
    }

    /**
     * Replays have no cache.
     */
    @Override
    public void loadCacheAd(ISdkRequestParam param, AdLoadCallBack callback) {
        if (callback != null) {
            callback.onFail("0", "replay has no cache");
        }
    }
}
