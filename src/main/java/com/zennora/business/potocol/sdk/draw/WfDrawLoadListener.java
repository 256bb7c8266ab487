package com.zennora.business.potocol.sdk.draw;

import com.zennora.business.potocol.sdk.base.ILoadListener;
import com.zennora.business.potocol.api.IWifiDraw;

import java.util.List;

public interface WfDrawLoadListener extends ILoadListener<List<IWifiDraw>> {
    void onLoad(List<IWifiDraw> drawAds);

    void onLoadFailed(String code, String msg);
}
