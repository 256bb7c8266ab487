/*
 * Adapts any IWifiNative to the express-ad interface, forwarding view, render and listener calls
 * only when the given ad is itself an IWifiNativeExpress and returning null or doing nothing
 * otherwise. setNativeExpressInteractionListener puts an intermediate listener on the wrapped ad.
 * That listener posts each callback to the caller's listener on the main thread and also reports
 * show, show failure and clicks through AdEventReporter when the wrapped ad is an AbstractAds.
 * Close and render results are forwarded without a report.
 */
package com.zennora.business.core.natives.express;

import android.content.Context;
import android.view.View;

import com.zennora.business.core.natives.NativeAdProxy;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.IWifiNativeExpress;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.utils.HandlerUtil;

import java.util.HashMap;

public class WrappedNativeExpress extends NativeAdProxy implements IWifiNativeExpress {

    public IWifiNativeExpress wrapped;

    public WrappedNativeExpress(IWifiNative iWifiNative) {
        super(iWifiNative);
        // The constructor argument goes to NativeAdProxy in every case; wrapped stays null when
        // the ad is not an express ad.
        if (iWifiNative instanceof IWifiNativeExpress) {
            wrapped = (IWifiNativeExpress) iWifiNative;
        }
    }

    @Override
    public View getExpressView(Context paramContext) {
        // Both view getters return the same result, the wrapped ad's native express view.
        return getNativeExpressView(paramContext);
    }

    @Override
    public View getNativeExpressView(Context paramContext) {
        return wrapped != null ? wrapped.getNativeExpressView(paramContext) : null;
    }

    @Override
    public void render() {
        if (wrapped != null) {
            wrapped.render();
        }
    }

    @Override
    public void setNativeExpressInteractionListener(final Context paramContext, final NativeExpressInteractionListener interactionListener) {
        if (wrapped != null) {
            // 设置至实际的广告对象
            wrapped.setDownloadListener(getDownloadListener());
            wrapped.setVideoListener(getVideoListener());
            wrapped.setNativeExpressInteractionListener(paramContext, new NativeExpressInteractionListener() {
                @Override
                public void onShow() {
                    // The caller's callback is posted to the main thread while the report below
                    // runs right away on the callback's own thread, so the report can come before
                    // the caller hears of the event.
                    if (interactionListener != null) {
                        HandlerUtil.postMainHandlerTask(() -> {
                            if (interactionListener != null) {
                                interactionListener.onShow();
                            }
                        });
                    }
                    // 曝光上报
                    if (getWrapped() instanceof AbstractAds) {
                        // Reports a show only when the wrapped object is an AbstractAds; other
                        // express ads are forwarded without a report.
                        AdEventReporter.reportShowCallback((AbstractAds) getWrapped());
                    }
                }

                @Override
                public void onShowFail(int paramInt, String paramString) {
                    if (interactionListener != null) {
                        HandlerUtil.postMainHandlerTask(() -> {
                            if (interactionListener != null) {
                                interactionListener.onShowFail(paramInt, paramString);
                            }
                        });
                    }
                    // 曝光上报，失败
                    if (getWrapped() instanceof AbstractAds) {
                        HashMap extBusiness = new HashMap<>();
                        extBusiness.put("extCode", "3");
                        extBusiness.put("extMessage", paramInt + "__" + paramString);
                        // Reports a failed show with code 1213 and extCode "3"; extMessage joins
                        // the error code and text, e.g. 40 and "timeout" give "40__timeout".
                        AdEventReporter.reportNoShow((AbstractAds) getWrapped(), extBusiness, 1213);
                    }
                }

                @Override
                public void onClick(View view) {
                    if (interactionListener != null) {
                        HandlerUtil.postMainHandlerTask(() -> {
                            if (interactionListener != null) {
                                interactionListener.onClick(view);
                            }
                        });
                    }
                    // 点击上报
                    if (getWrapped() instanceof AbstractAds) {
                        ((AbstractAds) getWrapped()).setClickBtnType(1);
                        // The click button type is set to 1 before reporting, so the click report
                        // for both onClick and onCreativeClick carries that type.
                        AdEventReporter.reportClick((AbstractAds) getWrapped());
                    }
                }

                @Override
                public void onCreativeClick(View view) {
                    if (interactionListener != null) {
                        HandlerUtil.postMainHandlerTask(() -> {
                            if (interactionListener != null) {
                                interactionListener.onCreativeClick(view);
                            }
                        });
                    }
                    // 点击上报
                    if (getWrapped() instanceof AbstractAds) {
                        ((AbstractAds) getWrapped()).setClickBtnType(1);
                        AdEventReporter.reportClick((AbstractAds) getWrapped());
                    }
                }

                @Override
                public void onClose() {
                    // Close, render failure and render success are only forwarded to the caller;
                    // no event is reported for them.
                    if (interactionListener != null) {
                        HandlerUtil.postMainHandlerTask(() -> {
                            if (interactionListener != null) {
                                interactionListener.onClose();
                            }
                        });
                    }
                }

                @Override
                public void onRenderFail(int paramInt, String paramString) {
                    if (interactionListener != null) {
                        HandlerUtil.postMainHandlerTask(() -> {
                            if (interactionListener != null) {
                                interactionListener.onRenderFail(paramInt, paramString);
                            }
                        });
                    }
                }

                @Override
                public void onRenderSuccess() {
                    if (interactionListener != null) {
                        HandlerUtil.postMainHandlerTask(() -> {
                            if (interactionListener != null) {
                                interactionListener.onRenderSuccess();
                            }
                        });
                    }
                }
            });
        }
    }

    public IWifiNativeExpress getWrapped() {
        return wrapped;
    }
}
