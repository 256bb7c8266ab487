package com.zennora.business.potocol.sdk.base.catcher;

import com.zennora.business.potocol.sdk.base.ad.AbstractAds;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Hands third-party ad content collected by the network components to the core's collector,
 * which registers itself as the listener. Without a listener the content is dropped.
 */
public class WkFeedCdsTrafficBridge {
    private static final WkFeedCdsTrafficBridge INSTANCE = new WkFeedCdsTrafficBridge();

    /**
     * Where the content was collected: the request scene plus the network name.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Where {
    }

    /**
     * The network's sdk type code.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SdkType {
    }

    public interface BridgeListener {
        void daThirdContentCollect(@Where String where, @SdkType int sdkType, AbstractAds ads, DaThirdContentCollectParamBridge param);

        void daThirdContentCollect(@Where String where, @SdkType int sdkType, AbstractAds ads, List<DaThirdContentCollectParamBridge> paramBridgeList);
    }

    private volatile BridgeListener bridgeListener;

    public static WkFeedCdsTrafficBridge getInstance() {
        return INSTANCE;
    }

    public void setBridgeListener(BridgeListener listener) {
        this.bridgeListener = listener;
    }

    public void daThirdContentCollect(@Where String where, @SdkType int sdkType, AbstractAds ads, DaThirdContentCollectParamBridge param) {
        BridgeListener listener = bridgeListener;
        if (listener != null) {
            listener.daThirdContentCollect(where, sdkType, ads, param);
        }
    }

    public void daThirdContentCollect(@Where String where, @SdkType int sdkType, AbstractAds ads, List<DaThirdContentCollectParamBridge> paramBridgeList) {
        BridgeListener listener = bridgeListener;
        if (listener != null) {
            listener.daThirdContentCollect(where, sdkType, ads, paramBridgeList);
        }
    }
}
