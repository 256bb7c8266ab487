/*
 * Adapts one wrapped ad, either a template express ad or a self-rendered native ad, to the
 * multi-style interface. render builds a template from the parent's mWifiAd, loads it, stores the
 * loaded ad in nativeAd and relays load, show, click and close events to the multi listener. show
 * then places that ad's express view in a container. The expected order is
 * setMultiInteractionListener, then render, then show. Before a successful render nativeAd is
 * null, so getExpressView returns null, getRecommendCount returns 0 and show adds nothing.
 */
package com.zennora.business.core.multi;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zennora.business.core.natives.NativeAdProxy;
import com.zennora.business.core.natives.express.BaseExpressAd;
import com.zennora.business.core.natives.express.WrappedNativeExpress;
import com.zennora.business.core.natives.express.templete.BannerExpressTemplate;
import com.zennora.business.core.natives.express.templete.SelfRenderExpressManager;
import com.zennora.business.potocol.api.IWifiMulti;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.IWifiNativeExpress;
import com.zennora.business.potocol.sdk.multi.IMultiParams;
import com.zennora.business.potocol.sdk.natives.express.WfNativeExpressLoadListener;

/**
 * 模版广告适配，统一多样式的模版广告接口
 */
public class MultiExpressAdapter extends WrappedNativeExpress {

    /**
     * Not the constructor argument, which goes to the parent; stays null until render's onLoad
     * assigns the loaded template ad.
     */
    public IWifiNative nativeAd;
    public View expressView;
    public ViewGroup container;
    /**
     * Events fired before this is set are dropped, since every relay checks it for null.
     */
    public IWifiMulti.WifiMultiInteractionListener multiListener;

    public IMultiParams params;

    public MultiExpressAdapter(IMultiParams params, IWifiNative nativeAd) {
        super(nativeAd);
        this.params = params;
    }

    @Override
    public IWifiNative getWifiNative() {
        // A self-rendered ad is unwrapped to the native ad inside the proxy; any other ad falls
        // back to the parent.
        if (mWifiAd instanceof NativeAdProxy) {
            return ((NativeAdProxy) mWifiAd).getWifiNative();
        }
        return super.getWifiNative();
    }

    @Override
    public void destroy() {
        // Only the views are released here; nativeAd and the listener stay referenced.
        super.destroy();
        this.expressView = null;
        this.container = null;
    }

    @Override
    public int getSlotType() {
        if (mWifiAd != null) {
            return mWifiAd.getSlotType();
        }
        // 保证稳定性 正常不会出现
        return 1;
    }

    @Override
    public View getExpressView(Context context) {
        if (nativeAd != null) {
            return nativeAd.getExpressView(context);
        }
        return null;
    }

    @Override
    public void render() {
        BaseExpressAd expressTemplate = null;
        // The type of the held ad picks the template: an express ad gets the banner template, a
        // native proxy goes through SelfRenderExpressManager, and any other type leaves the
        // template null.
        if (mWifiAd instanceof WrappedNativeExpress) {
            expressTemplate = new BannerExpressTemplate(params, (IWifiNativeExpress) mWifiAd);
        } else if (mWifiAd instanceof NativeAdProxy) {
            expressTemplate = SelfRenderExpressManager.createNativeAd(params, mWifiAd);
        }
        if (expressTemplate == null) {
            if (multiListener != null) {
                // Failure codes sent to the multi listener are always 0 in this class; only the
                // message differs.
                multiListener.onRenderFail(0, "expressAd is null");
            }
            return;
        }
        expressTemplate.loadExpress(new WfNativeExpressLoadListener() {
            @Override
            public void onLoad(IWifiNative nativeAdProxy) {
                // The loaded ad replaces nativeAd, which show and getRecommendCount read later.
                nativeAd = nativeAdProxy;
                if (multiListener != null) {
                    multiListener.onRenderSuccess();
                }
            }

            @Override
            public void onLoadFailed(String code, String message) {
                if (multiListener != null) {
                    multiListener.onRenderFail(0, message);
                }
            }

            @Override
            public void onShow(View view) {
                if (multiListener != null) {
                    multiListener.onShow();
                }
            }

            @Override
            public void onShowFail(View view) {
                if (multiListener != null) {
                    multiListener.onShowFail(0, "onShowFail");
                }
            }

            @Override
            public void onClose(View view) {
                if (multiListener != null) {
                    multiListener.onClose();
                }
            }

            @Override
            public void onClick(View view) {
                if (multiListener != null) {
                    multiListener.onClick(view);
                }
            }
        });
    }

    @Override
    public int getRecommendCount() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getRecommendCount();
    }

    @Override
    public void setMultiInteractionListener(Context context, IWifiMulti.WifiMultiInteractionListener multiInteractionListener) {
        this.multiListener = multiInteractionListener;
    }

    @Override
    public void show(ViewGroup viewGroup, Activity activity) {
        this.container = viewGroup;
        try {
            // The container is stored before this check, so destroy clears it even when nothing
            // was shown.
            if (nativeAd == null || container == null || activity == null) return;
            expressView = nativeAd.getExpressView(activity);
            if (expressView == null) return;
            ViewParent viewParent = expressView.getParent();
            // An Android view can have only one parent, so it is detached from any earlier
            // container before being added; showing it twice moves it rather than throwing.
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(expressView);
            }
            container.addView(expressView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
