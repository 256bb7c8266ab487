// Stand-in for FloatingX (io.github.petterpx:floatingx, not served at the version the app uses).
// Only the members the app calls: a draggable floating view, shown over other apps when overlay
// permission is held, otherwise inside the resumed activity.
package com.petterp.floatingx.assist.helper;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.petterp.floatingx.assist.FxDisplayMode;
import com.petterp.floatingx.assist.FxGravity;
import com.petterp.floatingx.assist.FxScopeType;
import com.petterp.floatingx.listener.IFxPermissionAskControl;
import com.petterp.floatingx.listener.IFxViewLifecycle;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The configuration of one app-wide float, made with builder(). */
public class FxAppHelper {
    public final Application context;
    public final String tag;
    @LayoutRes
    public final int layoutId;
    public final FxScopeType scopeType;
    public final FxDisplayMode displayMode;
    public final FxGravity gravity;
    public final boolean enableSafeArea;
    public final boolean enableEdgeAdsorption;
    public final boolean enableScrollOutsideScreen;
    public final boolean enableAnimation;
    public final boolean enableLog;
    @Nullable
    public final View.OnClickListener clickListener;
    @Nullable
    public final Function2<? super Activity, ? super IFxPermissionAskControl, Unit> permissionInterceptor;
    public final List<IFxViewLifecycle> viewLifecycles;

    private FxAppHelper(Builder b) {
        context = b.context;
        tag = b.tag;
        layoutId = b.layoutId;
        scopeType = b.scopeType;
        displayMode = b.displayMode;
        gravity = b.gravity;
        enableSafeArea = b.enableSafeArea;
        enableEdgeAdsorption = b.enableEdgeAdsorption;
        enableScrollOutsideScreen = b.enableScrollOutsideScreen;
        enableAnimation = b.enableAnimation;
        enableLog = b.enableLog;
        clickListener = b.clickListener;
        permissionInterceptor = b.permissionInterceptor;
        viewLifecycles = new ArrayList<>(b.viewLifecycles);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Application context;
        private String tag = "floating_x_default";
        private int layoutId;
        private FxScopeType scopeType = FxScopeType.APP;
        private FxDisplayMode displayMode = FxDisplayMode.Normal;
        private FxGravity gravity = FxGravity.DEFAULT;
        private boolean enableSafeArea = true;
        private boolean enableEdgeAdsorption = true;
        private boolean enableScrollOutsideScreen = true;
        private boolean enableAnimation;
        private boolean enableLog;
        private View.OnClickListener clickListener;
        private Function2<? super Activity, ? super IFxPermissionAskControl, Unit> permissionInterceptor;
        private final List<IFxViewLifecycle> viewLifecycles = new ArrayList<>();

        public Builder setContext(Application context) { this.context = context; return this; }

        public Builder setTag(String tag) { this.tag = tag; return this; }

        public Builder setLayout(@LayoutRes int layoutId) { this.layoutId = layoutId; return this; }

        public Builder setScopeType(FxScopeType scopeType) { this.scopeType = scopeType; return this; }

        public Builder setDisplayMode(FxDisplayMode displayMode) { this.displayMode = displayMode; return this; }

        public Builder setGravity(FxGravity gravity) { this.gravity = gravity; return this; }

        public Builder setEnableSafeArea(boolean enable) { this.enableSafeArea = enable; return this; }

        public Builder setEnableEdgeAdsorption(boolean enable) { this.enableEdgeAdsorption = enable; return this; }

        public Builder setEnableScrollOutsideScreen(boolean enable) { this.enableScrollOutsideScreen = enable; return this; }

        public Builder setEnableAnimation(boolean enable) { this.enableAnimation = enable; return this; }

        public Builder setEnableLog(boolean enable) { this.enableLog = enable; return this; }

        public Builder setOnClickListener(View.OnClickListener listener) { this.clickListener = listener; return this; }

        public Builder setPermissionInterceptor(
                Function2<? super Activity, ? super IFxPermissionAskControl, Unit> interceptor) {
            this.permissionInterceptor = interceptor;
            return this;
        }

        public Builder addViewLifecycle(IFxViewLifecycle lifecycle) { viewLifecycles.add(lifecycle); return this; }

        public FxAppHelper build() {
            if (context == null) throw new IllegalStateException("FxAppHelper needs setContext()");
            return new FxAppHelper(this);
        }
    }
}
