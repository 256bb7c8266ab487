/*
 * Full-screen host for an interstitial ad. onCreate inflates a container, wraps the IWifiNative
 * held in nativeAd in a WifiInterstitialView, and registers itself as that view's interaction and
 * dislike listener. Each view callback is passed on to interactionListener when one is set; render
 * failure, show failure and close also finish the activity first. nativeAd must be set before
 * onCreate runs, because it reaches the view only there, while interactionListener is read at each
 * callback and can be set any time before one fires. A successful show also bumps a stored show
 * counter and timestamp.
 */
package com.zennora.business.core.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiInterstitialExpress;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.base.ad.utils.SpAdUtil;

public class WifiInterstitialActivity extends Activity implements IWifiInterstitialExpress.InterstitialInteractionListener {
    public IWifiInterstitialExpress.InterstitialInteractionListener interactionListener;
    public IWifiNative nativeAd;
    public WifiInterstitialView interstitialView;

    public WifiInterstitialActivity() {
    }

    public void setInteractionListener(IWifiInterstitialExpress.InterstitialInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If the fade transition throws, the activity reports a show failure with code 0 and
            // the exception text, then stops before any layout is set.
            overridePendingTransition(R.anim.wf_sdk_anim_fade_in, R.anim.wf_sdk_anim_fade_out);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            onShowFail(0, "exception: " + throwable);
            finish();
            return;
        }

        try {
            // Portrait is requested on every API level except 26 (Build.VERSION_CODES.O); a
            // failure here is only logged and creation goes on.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        setContentView(R.layout.wf_union_activity_interstitial);
        ViewGroup contentFl = (ViewGroup) findViewById(R.id.wf_union_interstitial_fl);
        // Without the container there is nowhere to attach the view, so a show failure with code 0
        // is reported and the activity closes.
        if (contentFl == null) {
            onShowFail(0, "interstitial container is null");
            finish();
            return;
        }
        interstitialView = new WifiInterstitialView(this);
        interstitialView.setData(nativeAd);
        interstitialView.setInterstitialInteractionListener(this);
        interstitialView.setDislikeListener(this);
        // The view fills the container in both directions.
        contentFl.addView(interstitialView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onRenderSuccess() {
        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }

    @Override
    public void onRenderFail(String s) {
        // finish() runs before the listener is told, so the activity is already closing when the
        // callback arrives; onClose and onShowFail keep the same order.
        finish();
        if (interactionListener != null) {
            interactionListener.onRenderFail(s);
        }
    }

    @Override
    public void onShow() {
        if (interactionListener != null) {
            interactionListener.onShow();
        }
        // The stored counters update after the listener is notified, and this is the only callback
        // that touches them.
        recordShow();
    }

    @Override
    public void onClose() {
        finish();
        if (interactionListener != null) {
            interactionListener.onClose();
        }
    }

    @Override
    public void onShowFail(int errorCode, String errorMsg) {
        finish();
        if (interactionListener != null) {
            interactionListener.onShowFail(errorCode, errorMsg);
        }
    }

    @Override
    public void onClick(View view) {
        if (interactionListener != null) {
            interactionListener.onClick(view);
        }
    }

    @Override
    public void onCreativeClick(View view) {
        if (interactionListener != null) {
            interactionListener.onCreativeClick(view);
        }
    }

    @Override
    public void onDestroy() {
        // Release the view before the ad. The view's release() drops its own listener reference.
        super.onDestroy();
        if (null != interstitialView) {
            interstitialView.release();
            this.interstitialView = null;
        }
        // The ad is destroyed and both fields are cleared, so the activity holds no reference to
        // the view or the ad once destroyed.
        if (null != nativeAd) {
            nativeAd.destroy();
            this.nativeAd = null;
        }
    }

    /**
     * The empty body swallows the back key, so pressing back does not close the ad; closing goes
     * through finish() from the callbacks.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        // Every finish path, including the failure exits in onCreate, also plays the fade
        // transition; an exception from it is only logged.
        super.finish();
        try {
            overridePendingTransition(R.anim.wf_sdk_anim_fade_in, R.anim.wf_sdk_anim_fade_out);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setNativeAd(IWifiNative iWifiNative) {
        this.nativeAd = iWifiNative;
    }

    private void recordShow() {
        // Uses the application-wide context from TCoreApp, not this activity. "frequency" defaults
        // to 0 and is incremented, e.g. stored 3 becomes 4, and "last-show-time" gets the current
        // time in milliseconds.
        Context context = TCoreApp.sContext;
        int showCount = SpAdUtil.getIntValue(context, "frequency", 0);
        showCount += 1;
        SpAdUtil.setIntValue(context, "frequency", showCount);
        SpAdUtil.setLongValue(context, "last-show-time", System.currentTimeMillis());
    }
}
