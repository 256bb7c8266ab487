/*
 * A shared base for express native ad templates. It holds the request params, the wrapped native
 * ad and one listener, and turns load, show, click, close and failure events into listener calls.
 * Calling show registers the lifecycle callback and points context at the current activity. The
 * callback then resumes or destroys the ad depending on the load type, and destroy unregisters it
 * again. Load failures are also reported as no-show events when the wrapped ad is a proxy around
 * an AbstractAds.
 */
package com.zennora.business.core.natives.express.templete;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.common.monitor.WfActLifeMonitor.ActivityLifeCallback;
import com.zennora.business.core.common.monitor.WfActLifeMonitor;
import com.zennora.business.core.natives.NativeAdProxy;
import com.zennora.business.core.natives.express.BaseExpressAd;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.natives.INativeParams;
import com.zennora.business.potocol.sdk.natives.express.WfNativeExpressLoadListener;

import java.util.HashMap;

public abstract class ExpressAdBase implements BaseExpressAd {
    /**
     * Both setExpressListener and setLoadListener write this one field, so the last call wins.
     */
    public WfNativeExpressLoadListener listener;
    /**
     * The constructor sets this to the application context, and show replaces it with the current
     * activity. The lifecycle callback compares activities against it by reference.
     */
    public Context context;

    public String originRequestId;
    public static String downloadButtonText = "button_text_download";
    public static String undownloadButtonText = "button_text_undownload";

    public INativeParams params;
    public IWifiNative wifiNative;

    public int expressType;

    /**
     * The callback only receives events between show, which registers it, and destroy, which
     * removes it.
     */
    public ActivityLifeCallback lifeCallback = new ActivityLifeCallback() {
        @Override
        public void onActivityResumed(Activity activity) {
            // load type 2 resumes on any activity, otherwise only on the hosting one
            if (params.getLoadType() == 2) {
                resume();
            } else {
                if (context != null && activity == context) {
                    resume();
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // load type 1 is bound to the hosting activity's lifetime
            if (params.getLoadType() == 1) {
                if (context != null && activity == context) {
                    destroy();
                }
            }
        }
    };


    /**
     * If params is null, context stays null, so template views built from it, like the close
     * template's, return null.
     */
    public ExpressAdBase(INativeParams params, IWifiNative ad) {
        this.params = params;
        this.wifiNative = ad;
        if (params != null) {
            this.context = TCoreApp.sContext;
            params.setActivity(null);
        }
    }

    @Override
    public void destroy() {
        // After destroy, wifiNative is null. From then on resume and the close notification do
        // nothing, and getWifiNative2 returns null.
        if (wifiNative != null) {
            wifiNative.destroy();
        }
        wifiNative = null;
        WfActLifeMonitor.getInstance().removeLifecycleListener(lifeCallback);
    }

    @Override
    public String getOriginRequestId() {
        return originRequestId;
    }


    @Override
    public boolean isAvailable() {
        // This always reports the ad as available, whatever the state of the wrapped ad.
        return true;
    }

    @Override
    public String getAdSource() {
        return "";
    }

    @Override
    public IWifiNative getWifiNative2() {
        return wifiNative;
    }

    @Override
    public String getPackageName() {
        return "";
    }

    @Override
    public void resume() {
        if (wifiNative != null) {
            wifiNative.resume();
        }
    }

    @Override
    public void setExpressListener(WfNativeExpressLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void setLoadListener(WfNativeExpressLoadListener listener) {
        this.listener = listener;
    }

    public void show(View view) {
        // Registration happens here, before the listener hears onShow, so resume and destroy
        // events can reach this ad once it is shown.
        WfActLifeMonitor.getInstance().addLifecycleListener(lifeCallback);
        context = WfActLifeMonitor.getInstance().getCurrentActivity();

        if (listener != null) {
            listener.onShow(view);
        }
    }

    @Override
    public void setOriginRequestId(String originRequestId) {
        this.originRequestId = originRequestId;
    }

    /**
     * The listener is told first, then the wrapped ad. Each step is skipped when its target is
     * null.
     */
    public void close(View view) {
        if (listener != null) {
            listener.onClose(view);
        }

        if (wifiNative != null) {
            wifiNative.notifyOnClose();
        }
    }

    public void notifyLoadSuccess(IWifiNative nativeInfo) {
        if (listener != null) {
            listener.onLoad(nativeInfo);
        }
    }

    public void notifyLoadFailed(int errorCode, String errorMessage) {
        // This delegates with the fixed mda code, which is passed through unchanged to the no-show
        // report.
        notifyLoadFailed(errorCode, errorMessage, 1213);
    }

    public void notifyLoadFailed(int errorCode, String errorMessage, int mdaErrorCode) {
        // The failure is logged even when no listener is set.
        AdLogUtils.log("BaseExpressAd", "code:" + errorCode + " msg:" + errorMessage + " mdaErrorCode:" + mdaErrorCode);
        if (listener != null) {
            listener.onLoadFailed(String.valueOf(errorCode), errorMessage);
        }
        // For example, errorCode 40001 with message "timeout" gives the listener "40001". The
        // report map then holds extCode 40001 as an Integer and extMessage "timeout". Any other
        // wrapped type skips the report.
        if (wifiNative instanceof NativeAdProxy) {
            IWifiNative origin = ((NativeAdProxy) wifiNative).getWifiNative();
            if (origin instanceof AbstractAds) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("extCode", errorCode);
                map.put("extMessage", errorMessage);
                AdEventReporter.reportNoShow((AbstractAds) origin, map, mdaErrorCode);
            }
        }
    }

    public void notifyClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }

    /**
     * A show failure only informs the listener and sends no event report.
     */
    public void notifyShowFail(View view) {
        if (listener != null) {
            listener.onShowFail(view);
        }
    }
}
