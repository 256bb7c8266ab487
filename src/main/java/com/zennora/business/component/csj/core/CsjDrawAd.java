/*
 * Presents a loaded express ad as a draw ad by forwarding each call to the inherited materialObj.
 * Every method does nothing, or returns null, until materialObj is set, so callers need a loaded
 * ad first.
 */
package com.zennora.business.component.csj.core;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zennora.business.potocol.api.IWifiDraw;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;

public class CsjDrawAd extends CsjNativeExpressAd implements IWifiDraw {

    public CsjDrawAd(AdLoadCallBack adLoadCallBack) {
        // Passes 0 for each of the superclass's four numeric arguments.
        super(adLoadCallBack, 0, 0, 0, 0);
    }

    @Override
    public View getDrawView(Context context) {
        // Callers must handle null when no ad has been loaded.
        if (materialObj != null) {
            return materialObj.getExpressAdView();
        }
        return null;
    }

    @Override
    public void setDrawInteractionListener(Context context, IWifiDraw.DrawInteractionListener drawListener) {
        if (materialObj != null) {
            // Each call installs a new SDK listener, replacing any earlier one. The click and show
            // integers and the rendered width and height are dropped.
            materialObj.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                    if(drawListener != null) {
                        drawListener.onClick(view);
                    }
                }

                @Override
                public void onAdShow(View view, int i) {
                    if(drawListener != null) {
                        drawListener.onShow();
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if(drawListener != null) {
                        // The SDK gives the message before the code, and this swaps them to code
                        // then message.
                        drawListener.onRenderFail(code, msg);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if(drawListener != null) {
                        drawListener.onRenderSuccess();
                    }
                }
            });
        }
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        if (materialObj != null) {
            // Has no effect if it is called before an ad is set.
            materialObj.setCanInterruptVideoPlay(canInterruptVideoPlay);
        }
    }
}
