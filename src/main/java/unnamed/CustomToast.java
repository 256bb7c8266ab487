/*
 * Builds Android toasts and wraps each one in a CustomToast whose show() never throws. Every
 * factory replaces the static sToast with the toast it builds, so cancelCurrent reaches only the
 * most recently built one, whether or not it was shown. The text factories share one layout and
 * fall back to the application when given a null context. They differ only in gravity and in
 * taking a resource id, a String or a CharSequence. The other static methods are aliases that
 * forward to these factories.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.uikit.R;

public class CustomToast {
    /**
     * The toast this wrapper shows; null makes show() do nothing.
     */
    public Toast toast;
    /**
     * Last toast built by any factory, shared by all wrappers; cancelCurrent reads it.
     */
    public static Toast sToast;

    public CustomToast(Toast toast) {
        this.toast = toast;
    }

    /**
     * Cancels only the latest built toast and leaves earlier ones alone; before any toast is built
     * it does nothing.
     */
    public static void cancelCurrent() {
        if (sToast != null) {
            sToast.cancel();
        }
    }

    /**
     * 创建带默认布局的居中toast
     *
     * @param duration  {@link android.widget.Toast#LENGTH_SHORT }
     *                {@link android.widget.Toast#LENGTH_LONG }
     */
    public static CustomToast makeCenterText(Context context, int res, int duration) {
        // 带默认布局的Toast
        if (context == null) {
            // A null context falls back to the application from Global, so the toast can be made
            // without an Activity.
            context = Global.getAppShared().getApplication();
        }

        // The view and the toast use the application context, so the toast keeps no reference to
        // the caller's context.
        Context applicationContext = context.getApplicationContext();
        View view = LayoutInflater.from(applicationContext).inflate(R.layout.layout_toast_view, null);
        // The cast needs layout_toast_view to hold a TextView with id toast_content; every text
        // factory uses this same layout.
        TextView tv = (TextView) view.findViewById(R.id.toast_content);
        tv.setText(res);
        sToast = new Toast(applicationContext);
        // Centred on screen, then moved 80 pixels down by the y offset.
        sToast.setGravity(Gravity.CENTER, 0, 80);
        sToast.setDuration(Toast.LENGTH_LONG);
        sToast.setView(view);
        // Set after LENGTH_LONG, so the caller's duration is the one that applies; it is expected
        // to be LENGTH_SHORT or LENGTH_LONG.
        sToast.setDuration(duration);
        // Every toast goes through ToastHelper.prepare before it is stored and wrapped.
        ToastHelper.prepare(sToast);
        // sToast still points to this toast, so cancelCurrent can cancel it until another factory
        // call replaces it.
        CustomToast myToast = new CustomToast(sToast);
        return myToast;
    }
    /**
     * 创建带默认布局的居中toast
     *
     * @param duration  {@link android.widget.Toast#LENGTH_SHORT }
     *                {@link android.widget.Toast#LENGTH_LONG }
     */
    public static CustomToast makeCenterString(Context context, String toast, int duration) {
        // 带默认布局的Toast
        if (context == null) {
            context = Global.getAppShared().getApplication();
        }

        Context applicationContext = context.getApplicationContext();
        View view = LayoutInflater.from(applicationContext).inflate(R.layout.layout_toast_view, null);
        TextView tv = (TextView) view.findViewById(R.id.toast_content);
        // The only difference from makeCenterText: the text is a literal String instead of a
        // string resource id.
        tv.setText(toast);
        sToast = new Toast(applicationContext);
        sToast.setGravity(Gravity.CENTER, 0, 80);
        sToast.setDuration(Toast.LENGTH_LONG);
        sToast.setView(view);
        sToast.setDuration(duration);
        ToastHelper.prepare(sToast);
        CustomToast myToast = new CustomToast(sToast);
        return myToast;
    }

    /**
     * Unlike the text factories, this uses the caller's context directly with no null fallback. It
     * shows the given layout whole, with no text set, exactly at the centre and with a long
     * duration.
     */
    public static CustomToast makeCustomView(Context context, int layout) {
        sToast = new Toast(context);
        sToast.setGravity(Gravity.CENTER, 0, 0);
        sToast.setDuration(Toast.LENGTH_LONG);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layout, null);
        sToast.setView(view);
        ToastHelper.prepare(sToast);
        CustomToast myToast = new CustomToast(sToast);
        return myToast;
    }

    /**
     * 创建带默认布局的底部toast
     *
     * @param duration  {@link android.widget.Toast#LENGTH_SHORT }
     *                {@link android.widget.Toast#LENGTH_LONG }
     */
    public static CustomToast makeBottomText(Context context, int res, int duration) {
        if (context == null) {
            context = Global.getAppShared().getApplication();
        }

        Context applicationContext = context.getApplicationContext();
        View view = LayoutInflater.from(applicationContext).inflate(R.layout.layout_toast_view, null);
        TextView tv = (TextView) view.findViewById(R.id.toast_content);
        tv.setText(res);
        sToast = new Toast(applicationContext);
        // Centred horizontally and held 80 pixels above the bottom edge.
        sToast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 80);
        sToast.setDuration(Toast.LENGTH_LONG);
        sToast.setView(view);
        sToast.setDuration(duration);
        ToastHelper.prepare(sToast);
        CustomToast myToast = new CustomToast(sToast);
        return myToast;
    }

    /**
     * Takes a CharSequence, so styled text keeps its spans; the other settings match
     * makeBottomText.
     */
    public static CustomToast makeBottomCharSequence(Context context, CharSequence res, int duration) {
        if (context == null) {
            context = Global.getAppShared().getApplication();
        }

        Context applicationContext = context.getApplicationContext();
        View view = LayoutInflater.from(applicationContext).inflate(R.layout.layout_toast_view, null);
        TextView tv = (TextView) view.findViewById(R.id.toast_content);
        tv.setText(res);
        sToast = new Toast(applicationContext);
        sToast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 80);
        sToast.setDuration(Toast.LENGTH_LONG);
        sToast.setView(view);
        sToast.setDuration(duration);
        ToastHelper.prepare(sToast);
        CustomToast myToast = new CustomToast(sToast);
        return myToast;
    }

    /**
     * A null toast is skipped, and any exception from show is printed and swallowed, so callers
     * never see the toast fail.
     */
    public void show() {
        if (toast != null) {
            try {
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always short and at the bottom, and built with the application context, so no Context is
     * needed.
     */
    public static void showToast(String toast){
        makeBottomCharSequence(Global.getAppShared().getApplication(), toast, Toast.LENGTH_SHORT).show();
    }

    /** A short or long toast at the bottom with the given text; the same as makeBottomCharSequence. */
    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        return makeBottomCharSequence(context, text, duration);
    }

    /** A toast at the bottom with the given string resource; the same as makeBottomText. */
    public static CustomToast makeText(Context context, int res, int duration) {
        return makeBottomText(context, res, duration);
    }

    /**
     * Same as makeText with a resource id: a bottom toast with the given string resource.
     */
    public static CustomToast makeTextById(Context context, int res, int duration) {
        return makeBottomText(context, res, duration);
    }

    /** A centred toast showing the given layout; the same as makeCustomView. */
    public static CustomToast makeCustom(Context context, int layout) {
        return makeCustomView(context, layout);
    }

    /**
     * Same as makeCustom: a centred, long toast showing the given layout.
     */
    public static CustomToast make(Context context, int layout) {
        return makeCustomView(context, layout);
    }

    /** A short toast at the bottom; the same as showToast. */
    public static void show(String toast) {
        showToast(toast);
    }
}
