package com.zennora.business.plugin.test.base;

import com.zennora.business.potocol.sdk.ISdkRequestParam;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Replay test loader: turns a recorded ad material back into an ad (loadMaterial) and hands it to
 * the request's callback as if the network had just loaded it.
 */
public abstract class PluginAdLoader {
    protected final ISdkRequestParam requestParam;
    protected final AdLoadCallBack callBack;

    public PluginAdLoader(ISdkRequestParam requestParam, AdLoadCallBack callBack) {
        this.requestParam = requestParam;
        this.callBack = callBack;
    }

    public abstract void loadMaterial(String adMaterial);

    @SuppressWarnings("unchecked")
    protected void notifyLoadSuccess(AbstractAds ads) {
        if (ads != null && requestParam != null) {
            ads.setAdStrategy(requestParam.getAdStrategy());
            ads.setCrequestId(requestParam.getRequestId());
        }
        if (callBack != null) {
            List<AbstractAds> list = new ArrayList<>();
            list.add(ads);
            callBack.onSuccess(list);
        }
    }

    protected void notifyLoadFail(String code, String msg) {
        if (callBack != null) {
            callBack.onFail(code, msg);
        }
    }
}
