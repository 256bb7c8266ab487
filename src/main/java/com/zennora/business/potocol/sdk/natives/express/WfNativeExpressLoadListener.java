package com.zennora.business.potocol.sdk.natives.express;

import com.zennora.business.potocol.sdk.base.ILoadListener;
import android.view.View;

import com.zennora.business.potocol.api.IWifiNative;

/**
 * Load and show callbacks of a native express (template) ad.
 */
public interface WfNativeExpressLoadListener extends ILoadListener<IWifiNative> {
    void onLoad(IWifiNative wifiNative);

    void onLoadFailed(String code, String msg);

    void onShow(View view);

    void onShowFail(View view);

    void onClick(View view);

    void onClose(View view);
}
