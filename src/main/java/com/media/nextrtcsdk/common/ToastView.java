/*
 * Shows toasts built from the nrs_manychats_layout_toast_view layout and keeps one shared Toast in
 * a static field. Each make method inflates a new view, creates a new Toast, stores it in that
 * field and returns it without showing it. showMessage reuses the stored toast if one exists,
 * updating its text and duration, and shows it on the main thread. setApplicationContext must be
 * called first, because layouts are inflated from that stored context rather than from the context
 * passed in.
 */
package com.media.nextrtcsdk.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.media.nextrtcsdk.R;

/**
 * 自定义样式的Toast工具
 *
 */
public class ToastView {
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The most recent toast from any make method or showMessage; cancel and showMessage act on it.
     */
    private static Toast toast = null;
    /**
     * Guards the check-then-create of toast inside showMessage; the make methods do not take this
     * lock.
     */
    private static Object synObj = new Object();
    private static Context applicationContext = null;

    public static void cancel() {
        // Cancels only the last stored toast; toasts returned by earlier make calls are no longer
        // referenced here.
        if (toast != null) {
            toast.cancel();
        }
    }

    private static Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * 文字居中
     */
    public static Toast makeCenterTextView(Context context, int resId, int len) {
        String text = context.getString(resId);
        return makeCenterTextView(context, text, len);
    }

    /**
     * 下方居中
     */
    public static Toast makeTextView(Context context, int resId, int len) {
        View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.nrs_manychats_layout_toast_view, null);
        TextView tv = (TextView) v.findViewById(R.id.nrs_manychats_toast_content);
        tv.setText(resId);
        toast = new Toast(context);
        // Bottom-centre with an 80 px offset, the same placement as showMessage and the
        // CharSequence variant.
        toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM, 0, 80);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(v);
        // len replaces the LENGTH_LONG set two lines up, so the caller's duration wins.
        toast.setDuration(len);
        return toast;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public static void showMessage(final Context context, final String text, final int duration) {
        // The extra thread only posts to the main-looper handler, so the toast work itself runs on
        // the main thread whichever thread calls this.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (synObj) {
                            if (toast != null) {
                                View v = toast.getView();
                                // A reused toast whose view is null is shown again without the new
                                // text.
                                if (v != null) {
                                    TextView content = (TextView) v.findViewById(R.id.nrs_manychats_toast_content);
                                    content.setText(text);
                                    toast.setDuration(duration);
                                }
                            } else {
                                toast = new Toast(context);
                                View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.nrs_manychats_layout_toast_view, null);
                                TextView content = (TextView) v.findViewById(R.id.nrs_manychats_toast_content);
                                content.setText(text);
                                toast.setView(v);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
                                toast.setDuration(duration);
                            }
                            toast.show();
                        }
                    }
                });
            }
        }).start();
    }

    public static Toast makeCenterTextView(Context context, String text, int len) {
        View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.nrs_manychats_layout_toast_view, null);
        TextView tv = (TextView) v.findViewById(R.id.nrs_manychats_toast_content);
        tv.setText(text);
        toast = new Toast(context);
        // Unlike the other builders this uses Gravity.CENTER, still with the 80 px offset.
        toast.setGravity(Gravity.CENTER, 0, 80);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(v);
        toast.setDuration(len);
        return toast;
    }

    public static Toast makeTextView(Context context, CharSequence text, int len) {
        View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.nrs_manychats_layout_toast_view, null);
        TextView tv = (TextView) v.findViewById(R.id.nrs_manychats_toast_content);
        tv.setText(text);
        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM, 0, 80);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(v);
        toast.setDuration(len);
        return toast;
    }
}
