/*
 * Wraps a native ad so it can be shown as an interstitial by opening WifiInterstitialActivity.
 * When showing, it registers a lifecycle callback, and when that activity is created the callback
 * hands it this ad and the current interaction listener, then unregisters itself. Multi-format
 * listeners are adapted onto the interstitial listener, and destroy releases the listener and the
 * lifecycle registration.
 */
package com.zennora.business.test.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zennora.business.core.common.monitor.WfActLifeMonitor.ActivityLifeCallback;
import com.zennora.business.core.common.monitor.WfActLifeMonitor;
import com.zennora.business.core.interstitial.WifiInterstitialActivity;
import com.zennora.business.core.natives.NativeAdProxy;
import com.zennora.business.core.utils.AppLauncher;
import com.zennora.business.potocol.api.IWifiInterstitialExpress;
import com.zennora.business.potocol.api.IWifiMulti;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

public class ITestInterstitial extends NativeAdProxy implements IWifiInterstitialExpress {

    /**
     * Read only when the activity is created, so a listener set after showInterstitialAd but
     * before creation is still the one the activity receives.
     */
    public InterstitialInteractionListener mInteractionListener;
    /**
     * Registered by showInterstitialAd. Other activities are ignored and leave it registered,
     * while the first WifiInterstitialActivity created is wired to this ad and then the callback
     * removes itself, so later instances are not wired.
     */
    public ActivityLifeCallback mActLifeListener = new ActivityLifeCallback() {
        @Override
        public void onActivityCreated(Activity activity) {
            if (activity instanceof WifiInterstitialActivity){
                ((WifiInterstitialActivity) activity).setNativeAd(ITestInterstitial.this);
                ((WifiInterstitialActivity) activity).setInteractionListener(ITestInterstitial.this.mInteractionListener);
                WfActLifeMonitor.getInstance().removeLifecycleListener(ITestInterstitial.this.mActLifeListener);
            }
        }
    };

    public ITestInterstitial(IWifiNative adNative) {
        super(adNative);
    }

    /**
     * Always reports slot type 3.
     */
    @Override
    public int getSlotType() {
        return 3;
    }

    @Override
    public void setInterstitialInteractionListener(InterstitialInteractionListener listener) {
        this.mInteractionListener = listener;
    }

    /**
     * Returns true only when the activity is non-null, not finishing, and the wrapped native ad
     * still exists. True means the launch was requested, not that the ad was displayed. onShowFail
     * fires only for a null or finishing activity, while a missing native ad is just logged and
     * returns false with no callback.
     */
    @Override
    public Boolean showInterstitialAd(Activity activity) {
        Boolean shown = false ;
        if (activity != null && !activity.isFinishing()) {
            if (getWifiNative() == null) {
                AdLogUtils.log("showInterstitialAd 广告已销毁");
            } else {
                shown = true;
                // Registration must come before startIntent so the callback is in place when the
                // new activity's creation is dispatched.
                WfActLifeMonitor.getInstance().addLifecycleListener(this.mActLifeListener);
                AppLauncher.startIntent(activity
                        , new Intent(activity, WifiInterstitialActivity.class));
            }
        } else if (this.mInteractionListener != null) {
            this.mInteractionListener.onShowFail(0, "activity is finish");
        }
        return shown;
    }

    @Override
    public void destroy() {
        // The listener is removed before the field is nulled because removal needs the reference.
        // After destroy, a later show would register null.
        super.destroy();
        this.mInteractionListener = null;
        WfActLifeMonitor.getInstance().removeLifecycleListener(this.mActLifeListener);
        this.mActLifeListener = null;
    }

    @Override
    public boolean close() {
        // Always returns false and closes nothing.
        return false;
    }

    /**
     * The container is ignored, because the ad is shown in its own activity.
     */
    @Override
    public void show(ViewGroup group, Activity activity) {
        this.showInterstitialAd(activity);
    }

    /**
     * Reports render success at once, since nothing is rendered here and the activity does the
     * display.
     */
    @Override
    public void render() {
        if (this.mInteractionListener != null){
            this.mInteractionListener.onRenderSuccess();
        }
    }

    /**
     * Replaces any listener set earlier. Every forwarded call checks the captured listener for
     * null, so passing null yields a listener that does nothing.
     */
    @Override
    public void setMultiInteractionListener(Context context, IWifiMulti.WifiMultiInteractionListener interactionListener) {
        this.setInterstitialInteractionListener(new InterstitialInteractionListener() {
            @Override
            public void onShow() {
                if (interactionListener != null){
                    interactionListener.onShow();
                }
            }

            @Override
            public void onClick(View view) {
                if (interactionListener != null){
                    interactionListener.onClick(view);
                }
            }

            @Override
            public void onCreativeClick(View view) {
                if (interactionListener != null){
                    interactionListener.onCreativeClick(view);
                }
            }

            @Override
            public void onShowFail(int code, String msg) {
                if (interactionListener != null){
                    interactionListener.onShowFail(code, msg);
                }
            }

            @Override
            public void onRenderSuccess() {
                if (interactionListener != null){
                    interactionListener.onRenderSuccess();
                }
            }

            @Override
            public void onRenderFail(String message) {
                if (interactionListener != null){
                    // The interstitial callback carries only a message, so the code is always 0.
                    interactionListener.onRenderFail(0,message);
                }
            }

            @Override
            public void onClose() {
                if (interactionListener != null){
                    interactionListener.onClose();
                }
            }
        });
    }

}
