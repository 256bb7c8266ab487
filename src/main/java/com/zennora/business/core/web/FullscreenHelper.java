/*
 * Shows a page's custom view, such as fullscreen video, over the whole window and restores the
 * page afterwards. show wraps the view in a black container that swallows touches, puts it on the
 * decor view, flips the requested orientation and sets the fullscreen flag, and hide reverses
 * those steps and then tells the stored callback. customView marks whether a view is showing, so
 * calls must alternate. Nothing happens without an Activity context, since the window comes from
 * it.
 */
package com.zennora.business.core.web;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class FullscreenHelper {
    public Context context;
    public WebView webView;
    public Window window;
    public FrameLayout fullscreenContainer;
    public View customView;
    public WebChromeClient.CustomViewCallback callback;
    /**
     * MATCH_PARENT params shared by the view inside the container and by the container on the
     * decor view.
     */
    public final FrameLayout.LayoutParams layoutParams;

    public FullscreenHelper(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        if (context instanceof Activity) {
            window = ((Activity) context).getWindow();
        }
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void show(View view, WebChromeClient.CustomViewCallback callback) {
        // While a view is showing, a second one is refused: its own callback is told it is hidden
        // and the current view stays.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        if (context == null || window == null) {
            return;
        }
        toggleOrientation(context);

        // Adding the container last to the decor view places it above the activity's content.
        FrameLayout decor = (FrameLayout) window.getDecorView();
        fullscreenContainer = new TouchInterceptLayout(context);
        fullscreenContainer.addView(view, layoutParams);
        decor.addView(fullscreenContainer, layoutParams);
        customView = view;
        setFullscreenFlag(false);
        this.callback = callback;
    }

    public void hide() {
        if (customView == null) {
            return;
        }
        if (context == null || window == null || webView == null) {
            return;
        }
        toggleOrientation(context);
        setFullscreenFlag(true);
        FrameLayout decor = (FrameLayout) window.getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // This is the callback stored by show, so the page learns its custom view is gone.
        callback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    private void setFullscreenFlag(boolean exitFullscreen) {
        final int FLAG_WINDOW_FULLSCREEN = 1024;
        // The mask limits setFlags to the fullscreen bit: 1024 sets it, 0 clears it, and other
        // window flags stay as they were.
        int value = exitFullscreen ? 0 : FLAG_WINDOW_FULLSCREEN;
        try {
            window.setFlags(value, FLAG_WINDOW_FULLSCREEN);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void toggleOrientation(Context context) {
        try {
            Configuration configuration = context.getResources().getConfiguration();
            // Any orientation other than portrait becomes portrait; a non-Activity context throws
            // ClassCastException, which the catch logs.
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    //全屏拦截层
    public static class TouchInterceptLayout extends FrameLayout {
        public TouchInterceptLayout(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Consuming every touch that reaches the container keeps taps from reaching the page
            // beneath.
            return true;
        }
    }
}
