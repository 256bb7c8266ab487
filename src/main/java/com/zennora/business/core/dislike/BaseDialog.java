/*
 * Base dialog that sizes its window to the full screen width and guards showing and dismissing.
 * Both constructors call setupView, which subclasses override to inflate and assign contentView.
 * show does nothing until contentView is set, and it shows only when the context resolves to a
 * live Activity. Because setupView runs inside this constructor, subclass fields it assigns must
 * have no field initializers, or those initializers would overwrite the values afterwards.
 */
package com.zennora.business.core.dislike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

public class BaseDialog extends Dialog {
    public View contentView;
    public DialogInterface.OnClickListener clickListener;
    public DialogInterface.OnClickListener defaultDismissListener;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        // Ready-made listener that only dismisses the dialog it is attached to.
        defaultDismissListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        // Overridable call from the constructor: subclass constructor bodies have not run yet when
        // setupView executes.
        setupView(context, false);
    }

    public BaseDialog(Context context, int theme, boolean isAddBackKey) {
        super(context, theme);
        defaultDismissListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        setupView(context, isAddBackKey);
    }

    @SuppressLint("InflateParams")
    public void setupView(Context context, boolean isAddBackKey) {
        applyLayoutParams(context);
    }

    @SuppressLint("InflateParams")
    public void applyLayoutParams(Context context) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null) {
                DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
                // Width is the display width in pixels; height wraps the content.
                layoutParams.width = displayMetrics.widthPixels;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
        }
    }

    @Override
    public void dismiss() {
        // Failures from the platform dismiss, such as a window that is no longer attached, are
        // swallowed.
        try {
            super.dismiss();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        // Dialog's back handling cancels only when the dialog is cancelable; the dismiss that
        // follows closes it either way.
        super.onBackPressed();
        dismiss();
    }

    /**
     * Layout-resource ids are ignored; content must be supplied as a View.
     */
    @Override
    public void setContentView(int layoutResID) {
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void show() {
        if (null == contentView) {
            if (AdLogUtils.check()) {
                AdLogUtils.log("CommonDialog content is null");
            }
            return;
        }
        try {
            // Shows only if the context unwraps to an Activity that is neither finishing nor
            // destroyed. Exceptions from showing are logged and swallowed.
            Activity activity = getActivity(getContext());
            if (isActivityAlive(activity)) {
                super.show();
            }
        } catch (Exception e) {
            if (AdLogUtils.check()) {
                AdLogUtils.log("CommonDialog e: " + e);
            }
        }
    }


    /**
     * True only for a non-null Activity that is neither finishing nor destroyed.
     */
    public static boolean isActivityAlive(Activity activity) {
        boolean isNotNullNotFinish = null != activity && !activity.isFinishing();
        boolean isActivityAlive = isNotNullNotFinish;
        if (isActivityAlive && isNotNullNotFinish) {
            isActivityAlive = !activity.isDestroyed();
        }
        return isActivityAlive;
    }

    /**
     * 获取context的activity
     */
    public static Activity getActivity(Context context) {
        // Unwraps ContextWrapper layers through getBaseContext until an Activity appears. A chain
        // that ends in a non-wrapper context, such as an Application's base context, yields null.
        if (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

}
