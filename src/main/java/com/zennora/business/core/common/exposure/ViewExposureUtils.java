/*
 * Measures how much of a view is on screen and offers two ways to watch it: an EmptyView child
 * that polls on a timer, or a pre-draw listener that checks before each frame. getExposureResult
 * tests screen power, then isShown, then the visible-area ratio, and returns the code of the first
 * test that fails. isExposed turns that code into a boolean and treats any exception as not
 * exposed. The obtainEmptyView methods reuse an EmptyView already among the container's children
 * or add a new one, then rebind its callback and enable show checking. The observeSupplementary
 * methods register a PreDrawExposureWatcher that reports to a SupplementaryListener and
 * unregisters itself when the listener returns false.
 */
package com.zennora.business.core.common.exposure;

import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.lang.reflect.Method;

/**
 * 用于检测View的曝光
 */
public class ViewExposureUtils {

    public static final String TAG = "ViewExposureUtils";

    /**
     * 最小需要展示的百分比
     */
    public static final int DEFAULT_MIN_PERCENT = 50;

    /**
     * Codes returned by getExposureResult; isExposed treats only RESULT_EXPOSED (0) as exposed.
     */
    public interface ExposureResult {
        /**
         * 已曝光
         */
        int RESULT_EXPOSED = 0;
        /**
         * 屏幕已经息屏
         */
        int RESULT_SCREEN_OFF = 1;
        /**
         * View 未展示
         */
        int RESULT_NOT_SHOWN = 2;
        /**
         * View 可见面积不满足 最小显示百分比
         */
        int RESULT_AREA_INSUFFICIENT = 3;
    }

    /**
     * @param parent   待检测的容器
     * @param callback 曝光回调
     * @return 用于检测View的空View
     */
    public static EmptyView obtainEmptyView(ViewGroup parent, EmptyView.ExposureCallback callback) {
        return obtainEmptyViewWithPercent(parent, DEFAULT_MIN_PERCENT, callback);
    }

    /**
     * 获取待检测View的曝光情况
     *
     * @param view              待检测值
     * @param minVisiblePercent 最小可见域占比
     * @return 返回曝光结果如上
     */
    public static int getExposureResult(@NonNull View view, int minVisiblePercent) throws Throwable {
        // The checks run in this order and the first failure wins, so a hidden view on a dark
        // screen reports RESULT_SCREEN_OFF.
        if (!isScreenOn(view.getContext())) {
            return ExposureResult.RESULT_SCREEN_OFF;
        }
        if (!view.isShown()) {
            return ExposureResult.RESULT_NOT_SHOWN;
        }
        if (!isVisibleEnough(view, minVisiblePercent)) {
            return ExposureResult.RESULT_AREA_INSUFFICIENT;
        }
        return ExposureResult.RESULT_EXPOSED;
    }

    public static boolean isExposed(@NonNull View view, int minPercent) {
        boolean exposed = false;
        try {
            // Any exception, including a reflection failure in isScreenOn, leaves exposed false.
            exposed = getExposureResult(view, minPercent) == 0;
        } catch (Throwable ignored) {
        }
        return exposed;
    }

    public static EmptyView obtainEmptyViewWithPercent(ViewGroup parent, int minPercent, EmptyView.ExposureCallback callback) {
        if (null == parent) {
            return null;
        }
        // Non-positive percentages fall back to the default, so 0 or -5 becomes 50.
        if (minPercent <= 0) {
            minPercent = DEFAULT_MIN_PERCENT;
        }
        // The first existing EmptyView is reused rather than adding another, and its callback is
        // replaced, so the earlier callback is no longer notified.
        EmptyView existedEmptyView = findEmptyView(parent);
        if (null == existedEmptyView) {
            // The container is both the parent of the new view and the host whose exposure it
            // measures.
            existedEmptyView = new EmptyView(parent.getContext(), parent);
            parent.addView(existedEmptyView);
        }
        existedEmptyView.setCallback(callback);
        // If the reused view is already polling, it keeps its current schedule and only the
        // percentage changes.
        existedEmptyView.configureShowCheck(true, minPercent);
        return existedEmptyView;
    }


    /**
     * Scans only direct children in index order and returns the first EmptyView, or null when
     * there is none.
     */
    public static EmptyView findEmptyView(ViewGroup parent) {
        if (null == parent) {
            return null;
        }
        int childCount = parent.getChildCount();
        if (childCount <= 0) {
            return null;
        }
        for (int i = 0; i < childCount; i++) {
            final View view = parent.getChildAt(i);
            if (view instanceof EmptyView) {
                return (EmptyView) view;
            }
        }
        return null;
    }

    /**
     * Looks up and invokes PowerManager.isScreenOn by reflection. A missing power service yields
     * false, and lookup or invoke errors are thrown to the caller.
     */
    public static boolean isScreenOn(Context context) throws Throwable {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        Method isScreenOnMethod = null;
        if (powerManager != null) {
            isScreenOnMethod = powerManager.getClass().getMethod("isScreenOn");
        }
        return (boolean) (isScreenOnMethod != null ? isScreenOnMethod.invoke(powerManager) : false);

    }


    /**
     * Fails fast unless the view is VISIBLE, has a parent and has some part on screen according to
     * getGlobalVisibleRect.
     */
    public static boolean isVisibleEnough(View view, final int minPercent) {
        if (null == view || View.VISIBLE != view.getVisibility() || null == view.getParent()) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        // Areas are computed as long to avoid int overflow, and the ratio is compared by
        // cross-multiplying instead of dividing. For example, a 1080x1920 view with a 1080x960
        // visible rect gives 1036800*100 = 103680000 against 2073600*50 = 103680000, so exactly
        // 50% passes a threshold of 50.
        long exposureResultArea = rect.height() * (long) rect.width();
        long totalArea = (view.getHeight() * (long) view.getWidth());
        // A view with zero width or height never counts as visible enough.
        return totalArea > 0 && exposureResultArea * 100 >= totalArea * minPercent;
    }

    /**
     * 根据容器控制器实现可见面积监听
     *
     * @param parent   待检测的容器
     * @param listener 曝光回调
     */
    public static void observeSupplementary(ViewGroup parent, SupplementaryListener listener) {
        observeSupplementaryWithPercent(parent, DEFAULT_MIN_PERCENT, listener);
    }

    public static void observeSupplementaryWithPercent(ViewGroup parent, int minPercent, SupplementaryListener listener) {
        if (minPercent <= 0) {
            minPercent = DEFAULT_MIN_PERCENT;
        }
        // Each call registers a new watcher, so calling twice for the same container produces two
        // listeners.
        PreDrawExposureWatcher watcher = new PreDrawExposureWatcher(parent, minPercent, listener);
        watcher.startWatching();
    }

    public static class PreDrawExposureWatcher {

        public final ViewGroup view;
        public final int minPercent;
        public final SupplementaryListener listener;

        public PreDrawExposureWatcher(ViewGroup view, int minPercent, SupplementaryListener listener) {
            this.view = view;
            this.minPercent = minPercent;
            this.listener = listener;
        }

        private void removePreDrawListener(ViewTreeObserver.OnPreDrawListener listener) {
            try {
                ViewTreeObserver observer = view.getViewTreeObserver();
                if (null == observer) {
                    return;
                }
                observer.removeOnPreDrawListener(listener);
            } catch (Throwable throwable) {
                AdLogUtils.error(TAG, throwable.getMessage());
            }
        }

        /**
         * Static bridge that lets the anonymous pre-draw listener remove itself through its
         * enclosing watcher.
         */
        public static void removeWatcherListener(PreDrawExposureWatcher w, ViewTreeObserver.OnPreDrawListener listener) {
            w.removePreDrawListener(listener);
        }

        public void startWatching() {
            if (null == view) {
                return;
            }
            try {
                ViewTreeObserver observer = view.getViewTreeObserver();
                if (null == observer) {
                    return;
                }
                observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    // Makes onSupplementaryOnePixShow fire at most once per watcher.
                    public boolean onePixShown;

                    @Override
                    public boolean onPreDraw() {
                        // Without a listener nothing is reported, but the pre-draw listener stays
                        // registered.
                        if (null == listener) {
                            return true;
                        }
                        // A threshold of 1 means that at least 1 percent of the area is visible.
                        if (!onePixShown && isExposed(view, 1)) {
                            onePixShown = true;
                            listener.onSupplementaryOnePixShow(view);
                        }
                        // Show or hide is reported on every pre-draw pass, not only when the state
                        // changes, and a false return from either ends the watching.
                        if (isExposed(view, minPercent)) {
                            if (!listener.onSupplementaryShow(view)) {
                                removeWatcherListener(PreDrawExposureWatcher.this, this);
                            }
                        } else {
                            if (!listener.onSupplementaryHide(view)) {
                                removeWatcherListener(PreDrawExposureWatcher.this, this);
                            }
                        }
                        // Returning true lets the pending draw proceed.
                        return true;
                    }
                });
            } catch (Throwable e) {
                AdLogUtils.error(TAG, e.getMessage());
            }
        }
    }

    /**
     * 曝光补充
     */
    public interface SupplementaryListener {

        void onSupplementaryOnePixShow(View view);

        boolean onSupplementaryShow(View view);

        boolean onSupplementaryHide(View view);
    }
}
