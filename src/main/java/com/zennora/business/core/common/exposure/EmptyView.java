/*
 * Tracks whether a host view is exposed by adding a zero-sized child view that follows window
 * attach and detach. While show checking is enabled, a main-looper handler polls
 * ViewExposureUtils.isExposed once a second. When the host reaches minVisiblePercent, show polling
 * stops, onShow fires and a once-a-second hide poll begins. The hide poll keeps rescheduling while
 * the host stays exposed or the app is in the background; otherwise, if this view is still
 * attached, it restarts show polling and calls onHide. The lifecycle hooks, the setters and the
 * message handler all share the startedCheck, needCheckingShow and detached flags.
 */
package com.zennora.business.core.common.exposure;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zennora.business.core.common.monitor.WfActLifeMonitor;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

/**
 * 用于检测View的曝光，增加一个空View绑定到待检测的View
 *
 */
@SuppressLint("ViewConstructor")
public class EmptyView extends View implements WeakViewHandler.ExposureMessageListener {
    public static final String TAG = "EmptyView";
    /**
     * Message codes the handler queues back to this view: MSG_CHECK_SHOW polls for the host
     * becoming exposed, and MSG_CHECK_HIDE polls for it ceasing to be exposed.
     */
    public static final int MSG_CHECK_SHOW = 1;
    public static final int MSG_CHECK_HIDE = 2;

    public ExposureCallback callback;
    public ViewAttachCallback attachCallback;

    public final View hostView;

    //可见占视图总面积的最小百分比
    public int minVisiblePercent = 20;

    /**
     * needCheckingShow is the requested state, startedCheck is true only while show polling is
     * scheduled, and detached mirrors the last window attach or detach.
     */
    public boolean needCheckingShow;
    public boolean detached;
    public boolean startedCheck;

    public EmptyView(Context context, View hostView) {
        super(context);
        this.hostView = hostView;
        // Zero-by-zero layout params keep this view from taking any space in the host.
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    public final WeakViewHandler handler = new WeakViewHandler(Looper.getMainLooper(), this);


    /**
     * 停止显示检测.
     */
    private void stopShowObserve() {
        if (startedCheck) {
            // Clears every pending message, so a queued hide check is removed as well.
            handler.removeCallbacksAndMessages(null);
            startedCheck = false;
        }
        AdLogUtils.log(TAG, "removeObserve mHaveStartCheck:" + startedCheck);
    }

    /**
     * 开始显示检测.
     */
    private void startShowObserve() {
        AdLogUtils.log(TAG, "startShowObserve mHaveStartCheck:" + startedCheck + ",mNeedCheckShow:" + needCheckingShow);
        if (needCheckingShow && !startedCheck) {
            startedCheck = true;
            handler.sendEmptyMessageDelayed(EmptyView.MSG_CHECK_SHOW, 1000);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdLogUtils.log(TAG, "onAttachedToWindow");
        // Re-attaching resumes show polling if it is still wanted and not already running.
        startShowObserve();
        detached = false;
        if (null != attachCallback) {
            attachCallback.onViewAttached();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AdLogUtils.log(TAG, "onDetachedFromWindow");
        // During hide polling startedCheck is already false, so this leaves MSG_CHECK_HIDE queued;
        // the detached flag is what stops that poll from restarting show checks.
        stopShowObserve();
        detached = true;
        if (null != attachCallback) {
            attachCallback.onViewDetached();
        }
    }

    public void setAttachCallback(ViewAttachCallback attachCallback) {
        this.attachCallback = attachCallback;
    }

    public void setCallback(ExposureCallback callback) {
        this.callback = callback;
    }

    public void setNeedCheckingShow(boolean need) {
        needCheckingShow = need;
        if (!need && startedCheck) {
            stopShowObserve();
        } else if (need && !startedCheck) {
            startShowObserve();
        }
    }

    public void configureShowCheck(boolean needCheckingShow, int minVisiblePercent) {
        // The percentage is set before the check starts so that the first poll uses the new value.
        this.minVisiblePercent = minVisiblePercent;
        setNeedCheckingShow(needCheckingShow);
    }

    @Override
    public void onExposureMessage(@NonNull Message msg) {
        switch (msg.what) {
            case MSG_CHECK_SHOW:
                // A show message that arrives after polling was stopped is dropped here.
                if (startedCheck) {
                    if (ViewExposureUtils.isExposed(hostView, minVisiblePercent)) {
                        // Stopping first matters: stopShowObserve removes all messages, so the
                        // hide check must be queued after it.
                        stopShowObserve();
                        handler.sendEmptyMessageDelayed(EmptyView.MSG_CHECK_HIDE, 1000);
                        if (null != callback) {
                            callback.onShow(hostView);
                        }
                    } else {
                        handler.sendEmptyMessageDelayed(EmptyView.MSG_CHECK_SHOW, 1000);
                    }
                }
                break;
            case MSG_CHECK_HIDE:
                boolean isInBackground = WfActLifeMonitor.getInstance().isInBackground();
                boolean isShown = ViewExposureUtils.isExposed(hostView, minVisiblePercent);
                // In the background the hide is deferred and not reported.
                if (isShown || isInBackground) {
                    handler.sendEmptyMessageDelayed(EmptyView.MSG_CHECK_HIDE, 1000);
                } else if (!detached) {
                    startShowObserve();
                    if (null != callback) {
                        callback.onHide(hostView);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 曝光回调
     */
    public interface ExposureCallback {
        void onShow(View view);

        /**
         * Empty by default, so implementers need only handle onShow.
         */
        default void onHide(View view) {

        }
    }

    public interface ViewAttachCallback {
        void onViewAttached();

        void onViewDetached();
    }
}
