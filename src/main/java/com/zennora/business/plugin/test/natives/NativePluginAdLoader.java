/*
 * Turns a serialized native ad material string into a native ad object and reports the result
 * through the callbacks inherited from PluginAdLoader. The string is deserialized with the class
 * loader of the plugin bridge service. The resulting IWfNative is then wrapped in an AdxNativeAd
 * and passed to notifyLoadSuccess, and every failure path reports code "0".
 */
package com.zennora.business.plugin.test.natives;

import android.text.TextUtils;
import android.view.View;

import com.tide.protocol.bridge.TideProtocolBridge;
import com.zennora.business.component.adxp.core.AdxNativeAd;
import com.zennora.business.plugin.test.base.PluginAdLoader;
import com.zennora.business.potocol.sdk.ISdkRequestParam;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zm.adxsdk.protocol.api.interfaces.IWfNative;
import com.zm.adxsdk.protocol.bridge.IPluginBridge;

import unnamed.AdSerializer;

public class NativePluginAdLoader extends PluginAdLoader {
    public NativePluginAdLoader(ISdkRequestParam iSdkRequestParam, AdLoadCallBack adLoadCallBack) {
        super(iSdkRequestParam, adLoadCallBack);
    }

    @Override
    public void loadMaterial(String adMaterial) {
        // Null or empty material fails here, before the bridge is looked up or anything is
        // deserialized.
        if (TextUtils.isEmpty(adMaterial)) {
            notifyLoadFail("0", "material is null");
            return;
        }
        try {
            // The class loader comes from the bridge service implementation, so deserialization
            // resolves the classes behind IWfNative from the same loader that loaded the bridge.
            ClassLoader classLoader = TideProtocolBridge.getService(IPluginBridge.class).getClass().getClassLoader();
            IWfNative wfNative = (IWfNative) AdSerializer.deserialize(adMaterial, classLoader);
            if (wfNative == null) {
                notifyLoadFail("0", "tide wfNative is null,deserializeObject error");
                return;
            }
            AbstractAds<IWfNative, View, Object> abstractAds = new AdxNativeAd();
            abstractAds.setMaterialObj(wfNative);
            notifyLoadSuccess(abstractAds);
        } catch (Throwable e) {
            notifyLoadFail("0", e.getMessage());
        }
    }
}
