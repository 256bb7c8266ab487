package com.zennora.business.potocol.api;

import android.content.Context;
import android.view.View;

import com.zennora.business.potocol.sdk.base.ad.listener.WfInteractionListener;

/**
 * A draw (full-screen video feed) ad.
 */
public interface IWifiDraw extends IWifiNativeExpress {
    View getDrawView(Context context);

    void setDrawInteractionListener(Context context, DrawInteractionListener listener);

    void setCanInterruptVideoPlay(boolean canInterruptVideoPlay);

    interface DrawInteractionListener extends WfInteractionListener {
        void onRenderSuccess();

        void onRenderFail(int errCode, String errMsg);
    }
}
