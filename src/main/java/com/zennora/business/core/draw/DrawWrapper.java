/*
 * Wraps an IWifiNative that is expected to be an IWifiDraw and forwards draw calls to it. When the
 * wrapped object is also an AbstractAds, the wrapper adds AdEventReporter reports. If the
 * constructor gets a non-draw object, wrappedDraw stays null and each method that uses it does
 * nothing or returns null. Listener setup goes through setDrawInteractionListener, which also
 * installs the inherited download and video listeners on the wrapped ad.
 * setMultiInteractionListener adapts its listener onto that same path. show fetches the draw view
 * and moves it into the caller's container. destroy clears the view references held here after the
 * superclass cleanup.
 */
package com.zennora.business.core.draw;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zennora.business.core.natives.express.WrappedNativeExpress;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.potocol.api.IWifiDraw;
import com.zennora.business.potocol.api.IWifiMulti;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;

import java.util.HashMap;

public class DrawWrapper extends WrappedNativeExpress implements IWifiDraw {

    /**
     * Null unless the constructor argument implements IWifiDraw, so every use checks it first.
     */
    public IWifiDraw wrappedDraw;
    /**
     * Written by show, even when show returns early for a null host, and cleared by destroy.
     */
    public ViewGroup container;
    public View drawView;

    public DrawWrapper(IWifiNative originDraws) {
        super(originDraws);
        if (originDraws instanceof IWifiDraw) {
            wrappedDraw = (IWifiDraw) originDraws;
        }
    }

    /**
     * The render and render-attempt reports follow the forwarded call whatever its outcome. They
     * are skipped when the wrapped draw is null or is not an AbstractAds.
     */
    @Override
    public void render() {
        IWifiDraw draw = this.wrappedDraw;
        if (null != draw) {
            draw.render();
        }
        if (wrappedDraw instanceof AbstractAds) {
            AdEventReporter.reportRender((AbstractAds) wrappedDraw);
            AdEventReporter.reportRenderAttempt((AbstractAds) wrappedDraw);
        }
    }

    /**
     * Adapts the multi listener into a DrawInteractionListener, forwarding each event one to one.
     * Because it goes through setDrawInteractionListener, multi listeners get the same show and
     * click reporting. A null listener is allowed; reporting still happens.
     */
    @Override
    public void setMultiInteractionListener(final Context context, final WifiMultiInteractionListener interactionListener) {
        setDrawInteractionListener(context, new DrawInteractionListener() {
            @Override
            public void onRenderSuccess() {
                if (interactionListener != null) {
                    interactionListener.onRenderSuccess();
                }
            }

            @Override
            public void onRenderFail(int errCode, String errMeg) {
                if (interactionListener != null) {
                    interactionListener.onRenderFail(errCode, errMeg);
                }
            }

            @Override
            public void onClick(View view) {
                if (interactionListener != null) {
                    interactionListener.onClick(view);
                }
            }

            @Override
            public void onCreativeClick(View clickView) {
                if (interactionListener != null) {
                    interactionListener.onCreativeClick(clickView);
                }
            }

            @Override
            public void onShow() {
                if (interactionListener != null) {
                    interactionListener.onShow();
                }
            }

            @Override
            public void onShowFail(int errCode, String errMsg) {
                if (interactionListener != null) {
                    interactionListener.onShowFail(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        if (null != wrappedDraw) {
            wrappedDraw.setCanInterruptVideoPlay(canInterrupt);
        }
    }

    @Override
    public void setDrawInteractionListener(final Context context, final DrawInteractionListener interactionListener) {
        // With no wrapped draw nothing is installed, and the given listener is never called.
        if (null != this.wrappedDraw) {
            // The download and video listeners come from the superclass getters and are attached
            // before the interaction listener.
            this.wrappedDraw.setDownloadListener(getDownloadListener());
            this.wrappedDraw.setVideoListener(getVideoListener());
            this.wrappedDraw.setDrawInteractionListener(context, new DrawInteractionListener() {
                @Override
                public void onRenderSuccess() {
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess();
                    }
                }

                @Override
                public void onRenderFail(int errCode, String errMsg) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(errCode, errMsg);
                    }
                }

                // The caller's listener is told first, then the show is reported.
                @Override
                public void onShow() {
                    if (interactionListener != null) {
                        interactionListener.onShow();
                    }
                    if (wrappedDraw instanceof AbstractAds) {
                        AdEventReporter.reportShow((AbstractAds) wrappedDraw);
                    }
                }

                @Override
                public void onShowFail(int errCode, String errMsg) {
                    if (interactionListener != null) {
                        interactionListener.onShowFail(errCode, errMsg);
                    }
                    if (wrappedDraw instanceof AbstractAds) {
                        // errCode and errMsg are joined with a double underscore. For example,
                        // code 5 with message "x" gives extMessage "5__x", which is reported as
                        // no-show code 1213.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("", "3");
                        map.put("extMessage", "" + errCode + "_" + "_"
                                + errMsg);
                        AdEventReporter.reportNoShow((AbstractAds) wrappedDraw, map, 1213);
                    }
                }

                @Override
                public void onClick(View view) {
                    if (interactionListener != null) {
                        interactionListener.onClick(view);
                    }
                    // Both click kinds set click button type 1 before reporting, so the click
                    // report carries that type.
                    if (wrappedDraw instanceof AbstractAds) {
                        ((AbstractAds) wrappedDraw).setClickBtnType(1);
                        AdEventReporter.reportClick((AbstractAds) wrappedDraw);
                    }
                }

                @Override
                public void onCreativeClick(View clickView) {
                    if (interactionListener != null) {
                        interactionListener.onCreativeClick(clickView);
                    }
                    if (wrappedDraw instanceof AbstractAds) {
                        ((AbstractAds) wrappedDraw).setClickBtnType(1);
                        AdEventReporter.reportClick((AbstractAds) wrappedDraw);
                    }
                }
            });
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        drawView = null;
        container = null;
    }

    /**
     * Returns early when either argument is null. The host Activity serves as the Context for
     * building the view.
     */
    @Override
    public void show(ViewGroup container, Activity host) {
        this.container = container;
        if (this.container == null || host == null) {
            return;
        }
        try {
            drawView = getDrawView(host);
            if (drawView != null) {
                // A View can have only one parent, and addView throws if drawView is still
                // attached elsewhere, so it is detached first.
                ViewParent parent = drawView.getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup p = (ViewGroup) parent;
                    p.removeView(drawView);
                }
                // Fills the container's width and wraps its content height.
                this.container.addView(drawView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } catch (Throwable e) {
            // Any failure while building or attaching the view is printed and swallowed. The
            // caller gets no exception, and the container may lack the view.
            e.printStackTrace();
        }
    }

    @Override
    public View getDrawView(Context context) {
        if (wrappedDraw != null) {
            return wrappedDraw.getDrawView(context);
        }
        return null;
    }

    @Override
    public int getSlotType() {
        return 6;
    }

    /**
     * Returns the draw view, so code that asks the superclass for an express view gets the draw
     * view.
     */
    @Override
    public View getExpressView(Context context) {
        return getDrawView(context);
    }
}
