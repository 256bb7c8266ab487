// Stand-in for FloatingX (io.github.petterpx:floatingx, not served at the version the app uses).
// Only the members the app calls: a draggable floating view, shown over other apps when overlay
// permission is held, otherwise inside the resumed activity.
package com.petterp.floatingx.imp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.petterp.floatingx.FloatingX;
import com.petterp.floatingx.assist.FxDisplayMode;
import com.petterp.floatingx.assist.FxScopeType;
import com.petterp.floatingx.assist.helper.FxAppHelper;
import com.petterp.floatingx.listener.IFxHolderProvider;
import com.petterp.floatingx.listener.IFxPermissionAskControl;
import com.petterp.floatingx.listener.IFxViewLifecycle;
import com.petterp.floatingx.listener.control.IFxAppControl;
import com.petterp.floatingx.view.FxViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FxAppControlImpl implements IFxAppControl, IFxPermissionAskControl,
        Application.ActivityLifecycleCallbacks {

    private final FxAppHelper helper;
    private final Application app;
    private final WindowManager windowManager;
    private int layoutId;
    @Nullable
    private View floatView;
    private boolean wantShown;
    private boolean inWindow;
    private boolean callbacksRegistered;
    private boolean permissionAsked;
    private boolean forceAppScope;
    @Nullable
    private PendingRequest pendingRequest;
    private float offsetX;
    private float offsetY;

    private static final class PendingRequest {
        final boolean isAutoShow;
        final boolean canUseAppScope;
        final Function1<Boolean, Unit> listener;

        PendingRequest(boolean isAutoShow, boolean canUseAppScope, Function1<Boolean, Unit> listener) {
            this.isAutoShow = isAutoShow;
            this.canUseAppScope = canUseAppScope;
            this.listener = listener;
        }
    }

    public FxAppControlImpl(FxAppHelper helper) {
        this.helper = helper;
        this.app = helper.context;
        this.layoutId = helper.layoutId;
        this.windowManager = (WindowManager) app.getSystemService(Application.WINDOW_SERVICE);
    }

    private boolean systemScope() {
        return !forceAppScope && helper.scopeType != FxScopeType.APP;
    }

    private boolean canDrawOverlays() {
        return Settings.canDrawOverlays(app);
    }

    @Override
    public void show() {
        wantShown = true;
        registerCallbacks();
        if (systemScope()) {
            if (canDrawOverlays()) {
                addToWindow();
            }
            // Without the permission, SYSTEM_AUTO asks through the interceptor when an activity
            // of the app resumes; SYSTEM just waits for the permission.
        }
    }

    @Override
    public void hide() {
        wantShown = false;
        detachView();
    }

    @Override
    public boolean isShow() {
        return wantShown && floatView != null && floatView.isAttachedToWindow();
    }

    @Override
    public void updateView(int layoutId) {
        this.layoutId = layoutId;
        boolean wasInWindow = inWindow;
        ViewGroup parent = floatView != null && !inWindow ? (ViewGroup) floatView.getParent() : null;
        detachView();
        floatView = null;
        if (wasInWindow) addToWindow();
        else if (parent != null) attachTo(parent);
    }

    @Override
    public void updateViewContent(IFxHolderProvider provider) {
        provider.apply(new FxViewHolder(ensureView()));
    }

    @Override
    public void cancel() {
        hide();
        pendingRequest = null;
        if (callbacksRegistered) {
            app.unregisterActivityLifecycleCallbacks(this);
            callbacksRegistered = false;
        }
        FloatingX.uninstall(helper.tag, this);
    }

    @Override
    public void requestPermission(Activity activity, boolean isAutoShow, boolean canUseAppScope,
                                  Function1<Boolean, Unit> resultListener) {
        if (canDrawOverlays()) {
            resultListener.invoke(true);
            if (isAutoShow) show();
            return;
        }
        pendingRequest = new PendingRequest(isAutoShow, canUseAppScope, resultListener);
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    @Override
    public void releaseConfig(boolean cancel) {
        pendingRequest = null;
        if (cancel) cancel();
    }

    // The view

    private View ensureView() {
        if (floatView == null) {
            FrameLayout container = new FrameLayout(app);
            LayoutInflater.from(app).inflate(layoutId, container, true);
            floatView = container;
            if (helper.displayMode != FxDisplayMode.DisplayOnly) {
                container.setOnClickListener(helper.clickListener);
            }
            if (helper.displayMode == FxDisplayMode.Normal) {
                container.setOnTouchListener(new DragListener());
            }
            FxViewHolder holder = new FxViewHolder(container);
            for (IFxViewLifecycle lifecycle : helper.viewLifecycles) lifecycle.initView(holder);
        }
        return floatView;
    }

    private void addToWindow() {
        View view = ensureView();
        if (inWindow) return;
        detachView();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        lp.gravity = helper.gravity.value;
        lp.x = (int) offsetX;
        lp.y = (int) offsetY;
        windowManager.addView(view, lp);
        inWindow = true;
        for (IFxViewLifecycle lifecycle : helper.viewLifecycles) lifecycle.attach();
    }

    private void attachTo(ViewGroup parent) {
        View view = ensureView();
        if (view.getParent() == parent) return;
        detachView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                helper.gravity.value);
        view.setTranslationX(offsetX);
        view.setTranslationY(offsetY);
        parent.addView(view, lp);
        for (IFxViewLifecycle lifecycle : helper.viewLifecycles) lifecycle.attach();
    }

    private void detachView() {
        View view = floatView;
        if (view == null) return;
        boolean detached = false;
        if (inWindow) {
            windowManager.removeViewImmediate(view);
            inWindow = false;
            detached = true;
        } else if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
            detached = true;
        }
        if (detached) {
            for (IFxViewLifecycle lifecycle : helper.viewLifecycles) lifecycle.detached();
        }
    }

    private final class DragListener implements View.OnTouchListener {
        private float downRawX;
        private float downRawY;
        private float startX;
        private float startY;
        private boolean dragging;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    startX = offsetX;
                    startY = offsetY;
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE: {
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    if (!dragging && Math.hypot(dx, dy) < touchSlop) return false;
                    dragging = true;
                    // Gravity at the end or bottom counts offsets from that edge.
                    int gravity = helper.gravity.value;
                    boolean fromEnd = (gravity & android.view.Gravity.END) == android.view.Gravity.END;
                    boolean fromBottom = (gravity & android.view.Gravity.BOTTOM) == android.view.Gravity.BOTTOM;
                    offsetX = startX + (inWindow && fromEnd ? -dx : dx);
                    offsetY = startY + (inWindow && fromBottom ? -dy : dy);
                    applyOffset(v);
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }
    }

    private void applyOffset(View v) {
        if (inWindow) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
            lp.x = (int) offsetX;
            lp.y = (int) offsetY;
            windowManager.updateViewLayout(v, lp);
        } else {
            v.setTranslationX(offsetX);
            v.setTranslationY(offsetY);
        }
    }

    // Activity tracking

    private void registerCallbacks() {
        if (!callbacksRegistered) {
            app.registerActivityLifecycleCallbacks(this);
            callbacksRegistered = true;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        PendingRequest request = pendingRequest;
        if (request != null) {
            pendingRequest = null;
            boolean granted = canDrawOverlays();
            if (!granted && request.canUseAppScope) forceAppScope = true;
            request.listener.invoke(granted);
            if (granted && request.isAutoShow) show();
        }
        if (!wantShown) return;
        if (systemScope()) {
            if (canDrawOverlays()) {
                addToWindow();
            } else if (helper.scopeType == FxScopeType.SYSTEM_AUTO && !permissionAsked
                    && helper.permissionInterceptor != null) {
                permissionAsked = true;
                helper.permissionInterceptor.invoke(activity, this);
            }
        } else {
            View content = activity.findViewById(android.R.id.content);
            if (content instanceof ViewGroup) attachTo((ViewGroup) content);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        View view = floatView;
        if (view != null && !inWindow && view.getParent() != null
                && view.getRootView() == activity.getWindow().getDecorView()) {
            detachView();
        }
    }
}
