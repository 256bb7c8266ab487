/*
 * Small UI helpers: a scrollable dialog of selectable text, a long-press helper that runs an
 * action after a delay and otherwise forwards a tap to the parent, a check for a shell caller, dp
 * conversion, a status bar height lookup and an animation starter. The long-press helper installs
 * a touch listener and a main-looper handler, both of which hold the view only weakly.
 */
package unnamed;

import android.view.animation.AnimationUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class UiUtils {

    public static void showTextDialog(Context context, String title, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);

        // Set height to half the screen height
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Half the display height, e.g. 1920 px gives a 960 px scroll area.
        int heightPixels = metrics.heightPixels / 2;
        // Create ScrollView and TextView programmatically
        ScrollView scrollView = new ScrollView(context);
        ScrollView.LayoutParams lp = new ScrollView.LayoutParams(
                ScrollView.LayoutParams.MATCH_PARENT,
                heightPixels);
        scrollView.setLayoutParams(lp);

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextIsSelectable(true); // Enable copy-paste
        // Padding is in raw pixels, while setTextSize(16) is in sp.
        textView.setPadding(32, 32, 32, 32);
        textView.setTextSize(16);

        scrollView.addView(textView);
        builder.setView(scrollView);
        // With a null listener the button only dismisses the dialog.
        builder.setPositiveButton("关闭", null);

        builder.show();
    }

    public static void setLongPressAction(final View v, final long delay, final Runnable addAction) {
        // Weak reference so the listener does not keep the view alive; once the view is collected,
        // touches are no longer consumed.
        final WeakReference<View> viewRef = new WeakReference<>(v);
        final ViewHandler delayHandler = new ViewHandler(v);

        v.setOnTouchListener(new View.OnTouchListener() {
            // True once the delayed action has fired during the current press; cleared on up or
            // cancel.
            private boolean longPressed;

            private void runAction(Runnable r) {
                longPressed = true;
                if (r != null) {
                    r.run();
                }
            }

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                View v = viewRef.get();
                if (v == null) {
                    return false;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        // Removes any pending action, so a release before the delay skips it.
                        delayHandler.removeCallbacksAndMessages(null);
                        try {
                            // Because this listener consumes the touch, a short press is forwarded
                            // as a click to the parent, and only when the parent has click
                            // listeners.
                            if (!longPressed) {
                                ViewParent vp = v.getParent();
                                if (vp instanceof View && ((View) vp).hasOnClickListeners()) {
                                    ((View) vp).performClick();
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        longPressed = false;
                        break;
                    }
                    case MotionEvent.ACTION_DOWN: {
                        // With a delay of 500, the action fires only if the finger stays down for
                        // 500 ms.
                        delayHandler.postDelayed(() -> runAction(addAction), delay);
                        break;
                    }
                }
                // Consuming every event keeps the view's own click and long-click handling from
                // seeing them.
                return true;
            }
        });
    }

    /**
     * Main-looper handler that drops messages reaching handleMessage once its view has been
     * collected.
     */
    public static class ViewHandler extends Handler {
        public final WeakReference<View> viewRef;

        public ViewHandler(View v) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(v);
        }

        @Override
        public void handleMessage(Message msg) {
            if (viewRef.get() == null) {
                return;
            }
            super.handleMessage(msg);
        }
    }

    public static boolean isCalledFromShell(Activity activity) {
        // Putting the constant first makes a null calling package return false instead of
        // throwing.
        return "com.android.shell".equals(activity.getCallingPackage());
    }

    /** Density-independent pixels to whole pixels, rounded. */
    public static int dp2px(Context context, float dp) {
        // For example, 10 dp at density 2.75 gives 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The status bar height from the system dimension, or 0 when the system has none. */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** Loads the animation resource and starts it on the view. */
    public static void startAnimation(View view, int animRes) {
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), animRes));
    }
}
