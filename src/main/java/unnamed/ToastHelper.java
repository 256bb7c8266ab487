package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.jaltabex.lxy.core.Global;

import java.lang.reflect.Field;

/**
 * Toast entry points: the laid-out builders of {@link CustomToast} plus plain system toasts, all
 * passed through {@link #prepare}, which keeps a toast whose window token went stale (Android
 * 7.1) from crashing the app.
 */
public class ToastHelper extends CustomToast {

    public ToastHelper(Toast toast) {
        super(toast);
    }

    public static void cancelCurrent() {
        CustomToast.cancelCurrent();
    }

    public static ToastHelper makeCenterString(Context context, String text, int duration) {
        return new ToastHelper(CustomToast.makeCenterString(context, text, duration).toast);
    }

    public static ToastHelper makeBottomText(Context context, int res, int duration) {
        return new ToastHelper(CustomToast.makeBottomText(context, res, duration).toast);
    }

    public static ToastHelper makeBottomCharSequence(Context context, CharSequence text, int duration) {
        return new ToastHelper(CustomToast.makeBottomCharSequence(context, text, duration).toast);
    }

    /** A plain system toast, built on the application context. */
    public static ToastHelper makeText(Context context, CharSequence text, int duration) {
        sToast = Toast.makeText(appContext(context), text, duration);
        prepare(sToast);
        return new ToastHelper(sToast);
    }

    public static ToastHelper makeText(Context context, int res, int duration) {
        return makeTextRes(context, res, duration);
    }

    public static ToastHelper makeTextRes(Context context, int res, int duration) {
        sToast = Toast.makeText(appContext(context), res, duration);
        prepare(sToast);
        return new ToastHelper(sToast);
    }

    /** Same as {@link #makeTextRes}. */
    public static ToastHelper makeResToast(Context context, int res, int duration) {
        return makeTextRes(context, res, duration);
    }

    /** Same as {@link #makeTextRes}. */
    public static ToastHelper makeTextFromRes(Context context, int res, int duration) {
        return makeTextRes(context, res, duration);
    }

    /** Same as {@link #makeText(Context, CharSequence, int)}. */
    public static ToastHelper makeTextToast(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    /** A short bottom toast; null or empty text shows nothing. */
    public static void show(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        showToast(text);
    }

    public static void showToast(String text) {
        CustomToast.showToast(text);
    }

    public static void fixDisplay(Toast toast) {
        prepare(toast);
    }

    public static void style(Toast toast) {
        prepare(toast);
    }

    /**
     * On Android 7.1 a toast shown after its window token expired throws BadTokenException from
     * the toast's own handler; this wraps that handler so the exception is dropped instead.
     */
    public static void prepare(Toast toast) {
        if (toast == null || Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            return;
        }
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            if (tn == null) {
                return;
            }
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            Object handler = handlerField.get(tn);
            if (handler instanceof Handler && !(handler instanceof SafeHandler)) {
                handlerField.set(tn, new SafeHandler((Handler) handler));
            }
        } catch (Throwable ignored) {
            // Fields differ on this ROM: the toast stays as it is.
        }
    }

    private static Context appContext(Context context) {
        if (context == null) {
            return Global.getAppShared().getApplication();
        }
        return context.getApplicationContext();
    }

    private static final class SafeHandler extends Handler {
        private final Handler impl;

        SafeHandler(Handler impl) {
            super(impl.getLooper());
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                impl.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException ignored) {
                // The window this toast belonged to is gone.
            }
        }
    }
}
