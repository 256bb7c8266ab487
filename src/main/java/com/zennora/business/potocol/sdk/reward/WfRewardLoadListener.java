package com.zennora.business.potocol.sdk.reward;

import com.zennora.business.potocol.sdk.base.ILoadListener;
import com.zennora.business.potocol.api.IWifiReward;

public interface WfRewardLoadListener extends ILoadListener<IWifiReward> {
    void onLoad(IWifiReward wifiAdReward);

    void onLoadFailed(String code, String msg);
}
