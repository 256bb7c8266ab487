/*
 * Turns a serialized rewarded-ad material string into a reward ad object and reports the outcome
 * through the callbacks inherited from PluginAdLoader. It takes the same steps as the native
 * loader: reject empty input, deserialize with the bridge service's class loader, and wrap a
 * non-null IWfReward in a RewardAdWrapper before notifyLoadSuccess. Every failure path reports
 * code "0".
 */
package com.zennora.business.plugin.test.reward;

import android.text.TextUtils;
import android.view.View;

import com.tide.protocol.bridge.TideProtocolBridge;
import com.zennora.business.component.adxp.core.RewardAdWrapper;
import com.zennora.business.plugin.test.base.PluginAdLoader;
import com.zennora.business.potocol.sdk.ISdkRequestParam;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zm.adxsdk.protocol.api.interfaces.IWfReward;
import com.zm.adxsdk.protocol.bridge.IPluginBridge;

import unnamed.AdSerializer;

public class RewardPluginAdLoader extends PluginAdLoader {
    public RewardPluginAdLoader(ISdkRequestParam iSdkRequestParam, AdLoadCallBack adLoadCallBack) {
        super(iSdkRequestParam, adLoadCallBack);
    }

    @Override
    public void loadMaterial(String adMaterial) {
        if (TextUtils.isEmpty(adMaterial)) {
            notifyLoadFail("0", "material is null");
            return;
        }
        try {
            // Deserializing through the bridge implementation's class loader lets the plugin-side
            // classes behind IWfReward be found.
            ClassLoader classLoader = TideProtocolBridge.getService(IPluginBridge.class).getClass().getClassLoader();
            IWfReward wfReward = (IWfReward) AdSerializer.deserialize(adMaterial, classLoader);
            if (wfReward == null) {
                notifyLoadFail("0", "tide wfReward is null,deserializeObject error");
                return;
            }
            AbstractAds<IWfReward, View, Object> abstractAds = new RewardAdWrapper();
            abstractAds.setMaterialObj(wfReward);
            notifyLoadSuccess(abstractAds);
        } catch (Throwable e) {
            // Catching Throwable also turns a failed cast to IWfReward into a load failure rather
            // than a crash.
            notifyLoadFail("0", e.getMessage());
        }
    }
}
