package com.zennora.business.potocol.api;

import android.content.Context;
import android.view.View;

import com.zennora.business.potocol.sdk.base.ad.listener.WfInteractionListener;

/**
 * A native ad that renders its own (express) view.
 */
public interface IWifiNativeExpress extends IWifiNative {
    View getNativeExpressView(Context context);

    void setNativeExpressInteractionListener(Context context, NativeExpressInteractionListener listener);

    interface NativeExpressInteractionListener extends WfInteractionListener {
        void onRenderSuccess();

        void onRenderFail(int errCode, String errMsg);

        void onClose();
    }
}
