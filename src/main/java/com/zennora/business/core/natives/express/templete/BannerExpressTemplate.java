/*
 * Turns a native express ad into this template's load, click, close and show notifications.
 * Setting a load listener installs an interaction listener on the ad and then starts its render.
 * If the ad is a WrappedNativeExpress whose inner ad is an AbstractAds, a load event is reported
 * when the listener is set, and a show event on each onShow callback. After destroy clears the ad
 * reference, setExpressListener does only the superclass step.
 */
package com.zennora.business.core.natives.express.templete;

import android.view.View;

import com.zennora.business.core.natives.express.WrappedNativeExpress;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.potocol.api.IWifiNativeExpress;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.natives.INativeParams;
import com.zennora.business.potocol.sdk.natives.express.WfNativeExpressLoadListener;

public class BannerExpressTemplate extends ExpressAdBase{

    public final String adTag = "BannerExpressAd";
    /**
     * Held apart from the base class so destroy can clear it; the static getNativeExpress reads it
     * from inside the anonymous listener.
     */
    public IWifiNativeExpress nativeExpress;

    public BannerExpressTemplate(INativeParams params, IWifiNativeExpress wifiNative) {
        super(params, wifiNative);
        nativeExpress = wifiNative;
    }

    @Override
    public void destroy() {
        super.destroy();
        nativeExpress = null;
    }

    @Override
    public void setExpressListener(WfNativeExpressLoadListener expressListener) {
        super.setExpressListener(expressListener);
        // The superclass still stores the listener before this guard, so a destroyed template
        // keeps the listener but never renders.
        if (nativeExpress == null) {
            return;
        }

        IWifiNativeExpress wifiNativeExpress = null;
        if (nativeExpress instanceof WrappedNativeExpress) {
            IWifiNativeExpress wrapped = ((WrappedNativeExpress) nativeExpress).getWrapped();
            if (wrapped instanceof AbstractAds) {
                wifiNativeExpress = wrapped;
                AdEventReporter.reportLoad((AbstractAds) wifiNativeExpress);
            }
        }
        // A final copy is needed for capture by the anonymous listener. It stays null unless the
        // ad is a wrapped AbstractAds, and in that case onShow skips the show report.
        final IWifiNativeExpress wifiNativeExpressForReport = wifiNativeExpress;
        nativeExpress.setNativeExpressInteractionListener(context, new IWifiNativeExpress.NativeExpressInteractionListener() {

            // Filled only by onRenderSuccess, so a close that arrives before a successful render
            // passes null to close.
            public View clickedView;

            @Override
            public void onClick(View view) {
                notifyClick(view);
            }

            @Override
            public void onClose() {
                close(clickedView);
            }

            @Override
            public void onCreativeClick(View view) {
                notifyClick(view);
            }

            @Override
            public void onRenderSuccess() {
                // Success means the ad actually yields a view; a null view is reported as a load
                // failure with code -1.
                clickedView = getNativeExpress(BannerExpressTemplate.this).getNativeExpressView(context);
                if (clickedView == null) {
                    AdLogUtils.warn(adTag, "InfoCallback  NativeExpress Render view Failed");
                    notifyLoadFailed(-1, "NativeExpress Render view Failed");
                } else {
                    notifyLoadSuccess(getNativeExpress(BannerExpressTemplate.this));
                }
            }

            @Override
            public void onRenderFail(int errorCode, String errorMsg) {
                notifyLoadFailed(errorCode, errorMsg);
            }

            @Override
            public void onShow() {
                if (null != wifiNativeExpressForReport) {
                    AdEventReporter.reportShow((AbstractAds) wifiNativeExpressForReport);
                }
                // Passes no view, unlike the attach-driven show in view-based templates.
                show(null);
            }

            @Override
            public void onShowFail(int errorCode, String errorMsg) {
                notifyLoadFailed(errorCode, errorMsg);
            }
        });
        // Render starts only after the listener is installed, so no render callback can be missed.
        nativeExpress.render();
    }

    public static IWifiNativeExpress getNativeExpress(BannerExpressTemplate template) {
        return template.nativeExpress;
    }
}
