/*
 * Wraps a loaded reward ad so that showing it, its callbacks and its teardown all pass through one
 * place that adds event reporting and main-thread delivery. RewardManager builds it with the ad
 * and with itself, and the constructor takes the manager's lifecycle listener when that listener
 * is a RewardInsertView. A caller sets a listener, either directly or through the multi-listener
 * adapter, and may pass an insert view through executeAction before calling showReward. showReward
 * checks the activity and the foreground state; if a view was passed, it registers the manager's
 * lifecycle tracking and hands the view over before delegating. Events from the wrapped ad are
 * reported and then forwarded to the caller's listener on the main handler.
 */
package com.zennora.business.core.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zennora.business.core.base.AdBaseManager;
import com.zennora.business.core.base.BaseAdProxy;
import com.zennora.business.core.common.monitor.WfActLifeMonitor;
import com.zennora.business.core.listener.ActivityLifecycleListener;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.potocol.api.IWifiMulti;
import com.zennora.business.potocol.api.IWifiReward;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.splash.entity.WfRewardAd;
import com.zennora.business.potocol.sdk.base.ad.utils.HandlerUtil;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.util.HashMap;
import java.util.Map;

public class RewardAdWrapper extends BaseAdProxy<IWifiReward> implements IWifiReward {

    /**
     * Set only by executeAction with the action_params_pass action, and cleared by destroy; when
     * it is non-null at showReward time, it causes lifecycle registration on parentAd and is
     * handed to insertViewHelper.
     */
    public View insertView;
    /**
     * Non-null only when parentAd's listener is a RewardInsertView, as RewardManager sets it up;
     * it receives insertView in showReward and is released when the multi-listener close callback
     * runs.
     */
    public RewardInsertView insertViewHelper;
    /**
     * Kept so that showReward can deliver the null-activity and background failures; the
     * forwarding listener installed on the wrapped ad captures the method argument instead of
     * reading this field.
     */
    public RewardInteractionListener rewardListener;
    /**
     * May be null, in which case showReward neither registers lifecycle tracking nor looks for an
     * insert-view helper.
     */
    public AdBaseManager parentAd;

    /**
     * The helper is looked up once, here, and not again at show time.
     */
    public RewardAdWrapper(IWifiReward rewardAd,AdBaseManager parentAd) {
        this.mWifiAd = rewardAd;
        this.parentAd = parentAd;
        if (parentAd!=null){
            ActivityLifecycleListener  listener = parentAd.getListener();
            if (listener instanceof RewardInsertView){
                insertViewHelper = (RewardInsertView) listener;
            }
        }
    }

    @Override
    public int getSlotType() {
        // This is the same value that RewardManager passes as the ad sense type and uses for the
        // timeout lookup, and that RewardInsertView uses as its platform config key.
        return 5;
    }

    @Override
    public void show(ViewGroup container, Activity activity) {
        // The container is not used; only the activity is passed on.
        showReward(activity);
    }

    @Override
    public void showReward(Activity activity) {
        //上报show_trigger  show
        if (mWifiAd instanceof AbstractAds) {
            AdEventReporter.reportShowTrigger((AbstractAds) mWifiAd);
            AdEventReporter.reportShow((AbstractAds) mWifiAd);
        }
        //是否在前台
        if (null == activity) {
            AdLogUtils.log("showReward activity is null");
            if(rewardListener != null) {
                // The failure is posted through the main handler instead of being called directly,
                // so the listener hears it on the main thread.
                HandlerUtil.postMainHandlerTask(new Runnable() {
                    @Override
                    public void run() {
                        notifyActivityNull();
                    }
                });
            }
            // Both refusal branches report the same no-show payload, extCode "1" with code 1211;
            // only the log line and the listener message tell the null-activity case from the
            // background case.
            if (mWifiAd instanceof AbstractAds) {
                HashMap<String, Object> maps = new HashMap<>();
                maps.put("extCode", "1");
                AdEventReporter.reportNoShow((AbstractAds) mWifiAd, maps, 1211);
            }
        } else {
            // Foreground state comes from the process-wide monitor and not from the passed
            // activity, so a non-null activity can still be refused.
            boolean isAppInBackground = WfActLifeMonitor.getInstance().isInBackground();
            if (isAppInBackground) {
                AdLogUtils.log("showReward appInBackground");
                if(rewardListener != null) {
                    HandlerUtil.postMainHandlerTask(new Runnable() {
                        @Override
                        public void run() {
                            notifyInBackground();
                        }
                    });
                }
                if (mWifiAd instanceof AbstractAds) {
                    HashMap<String, Object> maps = new HashMap<>();
                    maps.put("extCode", "1");
                    AdEventReporter.reportNoShow((AbstractAds) mWifiAd, maps, 1211);
                }
            } else {
                // In the foreground branch a null mWifiAd ends the call after the two show
                // reports, with no delegate call and no failure callback.
                if (mWifiAd != null) {
                    AdLogUtils.log("showReward");
                    //如果存在hook的第三方页面，先注册监听
                    if (insertView!=null){
                        if (parentAd!=null){
                            parentAd.registerLifecycle();
                        }

                        if (insertViewHelper!=null){
                            insertViewHelper.setInsertView(insertView);
                        }
                    }
                    mWifiAd.showReward(activity);
                }
            }
        }
    }

    /**
     * Both notify helpers read the field again when the posted task runs, so a destroy between
     * posting and running drops the callback.
     */
    private void notifyActivityNull() {
        if (null != rewardListener) {
            rewardListener.onShowFail(WfRewardAd.SHOW_INTERRUPT,"activity is null");
        }
    }
    private void notifyInBackground() {
        if (null != rewardListener) {
            rewardListener.onShowFail(WfRewardAd.SHOW_INTERRUPT,"appInBackground");
        }
    }

    @Override
    public void destroy() {
        if (null != mWifiAd) {
            mWifiAd.destroy();
        }
        rewardListener = null;
        insertView = null;
    }

    @Override
    public void setRewardInteractionListener(RewardInteractionListener interactionListener) {
        this.rewardListener = interactionListener;
        if (null != mWifiAd) {
            // Each callback reports to AdEventReporter right away on the calling thread, where a
            // report exists, and posts the caller's method to the main handler;
            // onTaskTemplateShow, onRenderSuccess and onRenderFail are forwarded without a report.
            mWifiAd.setRewardInteractionListener(new RewardInteractionListener() {
                @Override
                public void onShow() {
                    if (null != interactionListener) {
                        HandlerUtil.postMainHandlerTask(new Runnable() {
                            @Override
                            public void run() {
                                if (null != interactionListener) {
                                    interactionListener.onShow();
                                }
                            }
                        });
                    }

                    // This show-callback report comes from the wrapped ad's own callback, separate
                    // from the show event reported when showReward was requested.
                    if (mWifiAd instanceof AbstractAds) {
                        AdEventReporter.reportShowCallback((AbstractAds) mWifiAd);
                    }
                }

                @Override
                public void onTaskTemplateShow() {
                    if (null != interactionListener) {
                        HandlerUtil.postMainHandlerTask(new Runnable() {
                            @Override
                            public void run() {
                                if (null != interactionListener) {
                                    interactionListener.onTaskTemplateShow();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onClick(View view) {
                    if (null != interactionListener) {
                        HandlerUtil.postMainHandlerTask(new Runnable() {
                            @Override
                            public void run() {
                                if (null != interactionListener) {
                                    interactionListener.onClick(view);
                                }
                            }
                        });
                    }

                    // The click is reported even when no caller listener is set, because reporting
                    // does not depend on interactionListener.
                    if (mWifiAd instanceof AbstractAds) {
                        AdEventReporter.reportClick((AbstractAds) mWifiAd);
                    }
                }

                @Override
                public void onClose() {
                    if (null != interactionListener) {
                        HandlerUtil.postMainHandlerTask(new Runnable() {
                            @Override
                            public void run() {
                                if (null != interactionListener) {
                                    interactionListener.onClose();
                                }
                            }
                        });
                    }

                    if (mWifiAd instanceof AbstractAds) {
                        AdEventReporter.reportClose((AbstractAds) mWifiAd);
                    }
                }

                @Override
                public void playCompletion() {
                    if (null != interactionListener) {
                        HandlerUtil.postMainHandlerTask(new Runnable() {
                            @Override
                            public void run() {
                                if (null != interactionListener) {
                                    interactionListener.playCompletion();
                                }
                            }
                        });
                    }

                    if (mWifiAd instanceof AbstractAds) {
                        AdEventReporter.reportPlayFinish((AbstractAds) mWifiAd);
                    }
                }

                @Override
                public void onRenderSuccess() {
                    if (null != interactionListener) {
                        HandlerUtil.postMainHandlerTask(new Runnable() {
                            @Override
                            public void run() {
                                if (null != interactionListener) {
                                    interactionListener.onRenderSuccess();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onRenderFail(String message) {
                    if (null != interactionListener) {
                        HandlerUtil.postMainHandlerTask(new Runnable() {
                            @Override
                            public void run() {
                                if (null != interactionListener) {
                                    interactionListener.onRenderFail(message);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, Bundle extraData) {
                    if (null != interactionListener) {
                        HandlerUtil.postMainHandlerTask(new Runnable() {
                            @Override
                            public void run() {
                                if (null != interactionListener) {
                                    interactionListener.onRewardVerify(rewardVerify, rewardAmount, extraData);
                                }
                            }
                        });
                    }

                    if (mWifiAd instanceof AbstractAds) {
                        // The verification outcome is reduced to 1 or 0 for the report; the amount
                        // and the extra data go only to the listener.
                        AdEventReporter.reportRewardArrived((AbstractAds) mWifiAd, rewardVerify ? 1 : 0);
                    }
                }

                @Override
                public void onAdSkip(float skipTime) {
                    if (null != interactionListener) {
                        HandlerUtil.postMainHandlerTask(new Runnable() {
                            @Override
                            public void run() {
                                if (null != interactionListener) {
                                    interactionListener.onAdSkip(skipTime);
                                }
                            }
                        });
                    }

                    if (mWifiAd instanceof AbstractAds) {
                        // The skip time is passed to the listener but not included in the report.
                        AdEventReporter.reportSkip((AbstractAds) mWifiAd);
                    }
                }

                @Override
                public void onShowFail(int errorCode, String errorMessage) {
                    if (null != interactionListener) {
                        HandlerUtil.postMainHandlerTask(new Runnable() {
                            @Override
                            public void run() {
                                if (null != interactionListener) {
                                    interactionListener.onShowFail(errorCode, errorMessage);
                                }
                            }
                        });
                    }

                    if (mWifiAd instanceof AbstractAds) {
                        // Delivery failures use extCode "3" with code 1213, unlike the pre-show
                        // checks in showReward; extMessage joins code and text, so errorCode 4
                        // with message "timeout" becomes "4__timeout".
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("extCode", "3");
                        map.put("extMessage", errorCode + "__" + errorMessage);
                        AdEventReporter.reportNoShow((AbstractAds) mWifiAd, map, 1213);
                    }
                }


                @Override
                public void onCreativeClick(View clickView){
                }
            });

            //设置Download的监听
            mWifiAd.setDownloadListener(getDownloadListener());
        }
    }

    @Override
    public void executeAction(String action, Map<String, Object> data) {
        // Every action is passed to the wrapped ad first; the insert view is then picked out
        // locally, so the wrapped ad also sees action_params_pass.
        if (null != mWifiAd) {
            mWifiAd.executeAction(action, data);
        }

        // Call this before showReward, which reads insertView; an insert_view value that is not a
        // View leaves any earlier insertView in place.
        if ("action_params_pass".equals(action)&&data!=null){
            Object object =  data.get("insert_view");
            if (object instanceof View){
                insertView = (View) object;
            }

        }
    }

    @Override
    public void setMultiInteractionListener(Context context, IWifiMulti.WifiMultiInteractionListener multiListener) {
        // Each event is posted once by the forwarding listener and then posted again here, so
        // multiListener is called one main-handler task later than a plain reward listener would
        // be. Some calls are renamed on the way: playCompletion becomes onVideoCompleted, onAdSkip
        // becomes onSkip, and onRenderFail is given error code 0. The context argument is not
        // used.
        setRewardInteractionListener(new RewardInteractionListener() {
            @Override
            public void onShow() {
                if (null != multiListener) {
                    HandlerUtil.postMainHandlerTask(new Runnable() {
                        @Override
                        public void run() {
                            if (null != multiListener) {
                                multiListener.onShow();
                            }
                        }
                    });
                }
            }

            @Override
            public void onClick(View view) {
                if (null != multiListener) {
                    HandlerUtil.postMainHandlerTask(new Runnable() {
                        @Override
                        public void run() {
                            if (null != multiListener) {
                                multiListener.onClick(view);
                            }
                        }
                    });
                }
            }

            @Override
            public void onClose() {
                if (null != multiListener) {
                    HandlerUtil.postMainHandlerTask(() -> {
                        // Close is the only event that does more than forward: the helper is
                        // released before the caller hears onClose, so the tracker stops listening
                        // even when the hooked activity has not been destroyed.
                        closeAndNotify(multiListener);  //释放insertView
                    });
                }
            }

            @Override
            public void playCompletion() {
                if (null != multiListener) {
                    HandlerUtil.postMainHandlerTask(new Runnable() {
                        @Override
                        public void run() {
                            if (null != multiListener) {
                                multiListener.onVideoCompleted();
                            }
                        }
                    });
                }
            }

            @Override
            public void onRenderSuccess() {
                if (null != multiListener) {
                    HandlerUtil.postMainHandlerTask(new Runnable() {
                        @Override
                        public void run() {
                            if (null != multiListener) {
                                multiListener.onRenderSuccess();
                            }
                        }
                    });
                }
            }

            @Override
            public void onRenderFail(String message) {
                if (null != multiListener) {
                    HandlerUtil.postMainHandlerTask(new Runnable() {
                        @Override
                        public void run() {
                            if (null != multiListener) {
                                // The reward path supplies only a message, so the code passed on
                                // is fixed at 0.
                                multiListener.onRenderFail(0, message);
                            }
                        }
                    });
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, Bundle extraData) {
                if (null != multiListener) {
                    HandlerUtil.postMainHandlerTask(new Runnable() {
                        @Override
                        public void run() {
                            if (null != multiListener) {
                                multiListener.onRewardVerify(rewardVerify, rewardAmount, extraData);
                            }
                        }
                    });
                }
            }

            @Override
            public void onAdSkip(float skipTime) {
                if (null != multiListener) {
                    HandlerUtil.postMainHandlerTask(new Runnable() {
                        @Override
                        public void run() {
                            if (null != multiListener) {
                                multiListener.onSkip(skipTime);
                            }
                        }
                    });
                }
            }

            @Override
            public void onShowFail(int errorCode, String errorMessage) {
                if (null != multiListener) {
                    HandlerUtil.postMainHandlerTask(new Runnable() {
                        @Override
                        public void run() {
                            if (null != multiListener) {
                                multiListener.onShowFail(errorCode, errorMessage);
                            }
                        }
                    });
                }
            }

            @Override
            public void onCreativeClick(View clickView){
                if (null != multiListener) {
                    HandlerUtil.postMainHandlerTask(new Runnable() {
                        @Override
                        public void run() {
                            if (null != multiListener) {
                                multiListener.onCreativeClick(clickView);
                            }
                        }
                    });
                }
            }

            // This runs inside the posted task, on the main handler.
            private void closeAndNotify(IWifiMulti.WifiMultiInteractionListener interactionListener) {
                if (insertViewHelper!=null){
                    insertViewHelper.release();
                }
                if (null != interactionListener) {
                    interactionListener.onClose();
                }
            }
        });

    }
}
