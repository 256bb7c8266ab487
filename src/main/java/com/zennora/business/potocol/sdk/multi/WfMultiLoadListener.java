package com.zennora.business.potocol.sdk.multi;

import com.zennora.business.potocol.sdk.base.ILoadListener;
import com.zennora.business.potocol.api.IWifiMulti;

public interface WfMultiLoadListener extends ILoadListener<IWifiMulti> {
    void onLoad(IWifiMulti multiAds);

    void onLoadFailed(String code, String msg);
}
