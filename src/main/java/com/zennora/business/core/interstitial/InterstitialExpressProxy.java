/*
 * Wraps an express interstitial ad so that its callbacks reach the caller's listener on the main
 * thread, are reported through AdEventReporter, and release the lifecycle that AdBaseManager
 * registered for the show. A show first passes through InterstitialShowFilter, and a refused show
 * notifies the stored listener and releases the lifecycle itself. Each show callback also raises
 * the shared "frequency" counter and stamps "last-show-time", which InterstitialManager reads to
 * decide whether later loads are blocked. Until setInterstitialInteractionListener has run, the
 * wrapped ad has none of these listeners installed, so nothing is forwarded, reported or released
 * by its callbacks.
 */
package com.zennora.business.core.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.base.AdBaseManager;
import com.zennora.business.core.base.BaseAdProxy;
import com.zennora.business.core.listener.AppDownloadListenerWrapper;
import com.zennora.business.core.listener.VideoListenerWrapper;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.potocol.api.IWifiInterstitialExpress;
import com.zennora.business.potocol.api.IWifiMulti;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.utils.HandlerUtil;
import com.zennora.business.potocol.sdk.base.ad.utils.SpAdUtil;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.util.HashMap;

/**
 * Proxy for an express interstitial ad that adds show filtering, event reporting
 * and main-thread delivery of callbacks.
 */
public class InterstitialExpressProxy extends BaseAdProxy<IWifiInterstitialExpress> implements IWifiInterstitialExpress {
    /**
     * The caller's listener, kept so showInterstitialAd can report a refused show directly, since
     * that path bypasses the forwarding wrapper.
     */
    public InterstitialInteractionListener interactionListener;
    public boolean closed = false;

    public VideoListenerWrapper videoListenerWrapper;
    /**
     * Owns the lifecycle registration: show registers it, and a refused show or the close,
     * show-fail and render-fail callbacks unregister it. Null skips both.
     */
    public AdBaseManager adWrapper;
    public AppDownloadListenerWrapper downloadListenerWrapper;

    /**
     * mWifiAd is the inherited wrapped ad; when it is null, render does nothing and close falls
     * back to tryClosePopAd.
     */
    public InterstitialExpressProxy(IWifiInterstitialExpress wifiInterstitialExpressAd, AdBaseManager wrapper) {
        mWifiAd = wifiInterstitialExpressAd;
        adWrapper = wrapper;
    }

    @Override
    public int getSlotType() {
        return 3;
    }


    /**
     * tryClosePopAd runs only when there is no wrapped ad or its close returned false, so the
     * result is true if either path closed something.
     */
    @Override
    public boolean close() {
        AdLogUtils.log("IInterstitialExpressProxy close");
        boolean resultClose = false;
        if (mWifiAd != null) {
            resultClose = mWifiAd.close();
        }
        if (!resultClose) {
            resultClose = tryClosePopAd();
        }
        return resultClose;
    }

    @Override
    public void render() {
        if (mWifiAd != null) {
            mWifiAd.render();
        }
    }

    /**
     * Reporting and bookkeeping run on the thread that delivers each callback; only the call to
     * the caller's listener is posted to the main thread. A null listener still installs the
     * wrapper, which then only reports and records, and calling again replaces the wrapper.
     */
    @Override
    public void setInterstitialInteractionListener(final InterstitialInteractionListener listener) {
        this.interactionListener = listener;
        if (mWifiAd != null) {
            mWifiAd.setInterstitialInteractionListener(new InterstitialInteractionListener() {

                @Override
                public void onClick(final View view) {
                    recordAdLinkClick(); // 广告跳转压栈
                    if (listener != null) {
                        HandlerUtil.postMainHandlerTask(() -> {
                            if (listener != null) {
                                listener.onClick(view);
                            }
                        });
                    }
                    // Reporting needs the AbstractAds type; a wrapped ad of another type is
                    // forwarded but not reported.
                    if (mWifiAd instanceof AbstractAds) {
                        AdEventReporter.reportClick((AbstractAds) mWifiAd);
                    }
                }

                @Override
                public void onShow() {
                    recordAdLinkExposure(); // 广告跳转压栈 被顶的机会
                    if (listener != null) {
                        HandlerUtil.postMainHandlerTask(() -> {
                            if (listener != null) {
                                listener.onShow();
                            }
                        });
                    }
                    // Counting happens on the ad's real show callback, not on the show request, so
                    // the daily cap in InterstitialManager counts only shows that happened.
                    recordShowState();
                    if (mWifiAd instanceof AbstractAds) {
                        AbstractAds ad = (AbstractAds) mWifiAd;
                        AdEventReporter.reportShowCallback(ad);
                    }
                }

                @Override
                public void onClose() {
                    if (listener != null) {
                        HandlerUtil.postMainHandlerTask(() -> {
                            if (listener != null) {
                                listener.onClose();
                            }
                        });
                    }
                    if (mWifiAd instanceof AbstractAds) {
                        AdEventReporter.reportClose((AbstractAds) mWifiAd);
                    }

                    // Close ends the show, so the lifecycle registered in show is released here,
                    // as the failure callbacks below also do.
                    if (adWrapper != null) {
                        adWrapper.unregisterLifecycle();
                    }

                }

                @Override
                public void onShowFail(int errorCode, String errMsg) {
                    if (listener != null) {
                        HandlerUtil.postMainHandlerTask(() -> {
                            if (listener != null) {
                                listener.onShowFail(errorCode, errMsg);
                            }
                        });
                    }
                    if (mWifiAd instanceof AbstractAds) {
                        // The code and message are joined with a double underscore, e.g. code 5
                        // and message "timeout" become "5__timeout".
                        HashMap extMap = new HashMap();
                        extMap.put("extCode", "3");
                        extMap.put("extMessage", errorCode + "__" + errMsg);
                        AdEventReporter.reportNoShow((AbstractAds) mWifiAd, extMap, 1213);
                    }
                    if (adWrapper != null) {
                        adWrapper.unregisterLifecycle();
                    }
                }

                @Override
                public void onRenderFail(String msg) {
                    if (listener != null) {
                        HandlerUtil.postMainHandlerTask(() -> {
                            if (listener != null) {
                                listener.onRenderFail(msg);
                            }
                        });
                    }
                    if (adWrapper != null) {
                        adWrapper.unregisterLifecycle();
                    }
                }

                @Override
                public void onRenderSuccess() {
                    if (listener != null) {
                        HandlerUtil.postMainHandlerTask(() -> {
                            if (listener != null) {
                                listener.onRenderSuccess();
                            }
                        });
                    }
                }

                // Reported as an ordinary click, but unlike onClick it does not call
                // recordAdLinkClick.
                @Override
                public void onCreativeClick(View view) {
                    if (listener != null) {
                        HandlerUtil.postMainHandlerTask(() -> {
                            if (listener != null) {
                                listener.onCreativeClick(view);
                            }
                        });
                    }
                    if (mWifiAd instanceof AbstractAds) {
                        AdEventReporter.reportClick((AbstractAds) mWifiAd);
                    }
                }

                // Counts today's shows and remembers when the last one happened
                private void recordShowState() {
                    // Read, add one, write back; this counter only grows here and goes back to
                    // zero in InterstitialManager when the last show fell on an earlier day.
                    int frequency = SpAdUtil.getIntValue(TCoreApp.sContext, "frequency", 0);
                    SpAdUtil.setIntValue(TCoreApp.sContext, "frequency", frequency + 1);
                    SpAdUtil.setLongValue(TCoreApp.sContext, "last-show-time", System.currentTimeMillis());
                }
            });

            // Video and download listeners are attached only here, so an ad that never gets an
            // interaction listener gets neither.
            mWifiAd.setVideoListener(getVideoListener());
            mWifiAd.setDownloadListener(getDownloadListener());
        }
    }

    /**
     * The context is unused. Because the adapter goes through setInterstitialInteractionListener,
     * each event is posted to the main thread twice: by the forwarding wrapper and again by this
     * adapter.
     */
    @Override
    public void setMultiInteractionListener(Context context, final IWifiMulti.WifiMultiInteractionListener listener) {
        setInterstitialInteractionListener(new InterstitialInteractionListener() {
            @Override
            public void onClick(final View view) {
                if (listener != null) {
                    HandlerUtil.postMainHandlerTask(() -> {
                        if (listener != null) {
                            listener.onClick(view);
                        }
                    });
                }
            }

            @Override
            public void onShow() {
                if (listener != null) {
                    HandlerUtil.postMainHandlerTask(() -> {
                        if (listener != null) {
                            listener.onShow();
                        }
                    });
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    HandlerUtil.postMainHandlerTask(() -> {
                        if (listener != null) {
                            listener.onClose();
                        }
                    });
                }
            }

            @Override
            public void onCreativeClick(View view) {
                if (listener != null) {
                    HandlerUtil.postMainHandlerTask(() -> {
                        if (listener != null) {
                            listener.onCreativeClick(view);
                        }
                    });
                }
            }

            @Override
            public void onShowFail(int errorCode, String errMsg) {
                if (listener != null) {
                    HandlerUtil.postMainHandlerTask(() -> {
                        if (listener != null) {
                            listener.onShowFail(errorCode, errMsg);
                        }
                    });
                }
            }


            // The interstitial render failure has no code, so the multi listener always receives
            // 0.
            @Override
            public void onRenderFail(String msg) {
                if (listener != null) {
                    HandlerUtil.postMainHandlerTask(() -> {
                        if (listener != null) {
                            listener.onRenderFail(0, msg);
                        }
                    });
                }
            }

            @Override
            public void onRenderSuccess() {
                if (listener != null) {
                    HandlerUtil.postMainHandlerTask(() -> {
                        if (listener != null) {
                            listener.onRenderSuccess();
                        }
                    });
                }
            }
        });
    }

    /**
     * The lifecycle is registered before showing. It is released by the close or failure
     * callbacks, or when showInterstitialAd refuses the show.
     */
    @Override
    public void show(ViewGroup view, Activity activity) {
        if (adWrapper != null) {
            adWrapper.registerLifecycle();
        }
        showInterstitialAd(activity);
    }

    /**
     * A new show filter is created on each call, so the interval is measured from this attempt.
     */
    @Override
    public Boolean showInterstitialAd(Activity activity) {
        InterstitialShowFilter showFilter = new InterstitialShowFilter(mWifiAd);
        if (!showFilter.isShowTimeEnough()) {
            if (AdLogUtils.check()) {
                AdLogUtils.log("InterstitialShowFilter",
                        "showInterstitialAd interval is not enough mInteractionListener=" + interactionListener);
            }
            // The refusal goes straight to the caller's listener on the current thread, so the
            // lifecycle is released here instead of by the wrapper's onShowFail. Code 617 matches
            // the one InterstitialManager uses for its interval and frequency limits.
            if (null != interactionListener) {
                interactionListener.onShowFail(617, "interval is not enough");
            }
            if (adWrapper != null) {
                adWrapper.unregisterLifecycle();
            }
            return false;
        }
        // Trigger and show are reported before the ad is asked to show, so they are recorded even
        // if the ad then fails through onShowFail.
        if (mWifiAd instanceof AbstractAds) {
            AdEventReporter.reportShowTrigger((AbstractAds) mWifiAd);
            AdEventReporter.reportShow((AbstractAds) mWifiAd);
        }
        if (mWifiAd != null) {
            // The filter state is recorded only when an ad is really asked to show; refused
            // attempts and a missing ad leave it unchanged.
            showFilter.recordState();
            return mWifiAd.showInterstitialAd(activity);
        }
        // With no wrapped ad no callback will come, so the lifecycle is released here.
        if (adWrapper != null) {
            adWrapper.unregisterLifecycle();
        }
        return false;
    }

}
