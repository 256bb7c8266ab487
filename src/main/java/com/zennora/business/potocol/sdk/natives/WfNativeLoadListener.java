package com.zennora.business.potocol.sdk.natives;

import com.zennora.business.potocol.sdk.base.ILoadListener;
import com.zennora.business.potocol.api.IWifiNative;

import java.util.List;

public interface WfNativeLoadListener extends ILoadListener<List<IWifiNative>> {
    void onLoad(List<IWifiNative> adList);

    void onLoadFailed(String code, String message);
}
