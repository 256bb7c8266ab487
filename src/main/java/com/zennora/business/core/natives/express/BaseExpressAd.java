package com.zennora.business.core.natives.express;

import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.natives.express.WfNativeExpressLoadListener;

/**
 * A template that renders one native ad into an express view. Setting the express listener
 * starts the render; its result comes back through that listener.
 */
public interface BaseExpressAd {
    void destroy();

    void resume();

    String getOriginRequestId();

    void setOriginRequestId(String originRequestId);

    boolean isAvailable();

    String getAdSource();

    IWifiNative getWifiNative2();

    String getPackageName();

    void setExpressListener(WfNativeExpressLoadListener listener);

    void setLoadListener(WfNativeExpressLoadListener listener);

    /**
     * Renders the template and reports through the listener.
     */
    default void loadAd(WfNativeExpressLoadListener listener) {
        setExpressListener(listener);
    }

    /**
     * Same as loadAd; the name the multi-ad adapter uses.
     */
    default void loadExpress(WfNativeExpressLoadListener listener) {
        setExpressListener(listener);
    }

    default IWifiNative getWifiAd() {
        return getWifiNative2();
    }

    default String getAppName() {
        IWifiNative ad = getWifiNative2();
        return ad != null ? ad.getAppName() : "";
    }
}
