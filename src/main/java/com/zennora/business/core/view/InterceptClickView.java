package com.zennora.business.core.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A transparent layer over an ad that takes the taps inside the valid area (except over the
 * excepted views) and hands them to its listener instead of the ad.
 */
public class InterceptClickView extends FrameLayout {
    private View validAreaView;
    private View[] exceptedViews = new View[0];
    private OnClickListener interceptListener;
    private final Rect rect = new Rect();

    public InterceptClickView(Context context) {
        super(context);
    }

    public InterceptClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValidAreaView(View view) {
        this.validAreaView = view;
    }

    public void setExceptedViews(View... views) {
        this.exceptedViews = views != null ? views : new View[0];
    }

    public void setInterceptListener(OnClickListener listener) {
        this.interceptListener = listener;
    }

    private boolean hit(View view, float rawX, float rawY) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        view.getGlobalVisibleRect(rect);
        return rect.contains((int) rawX, (int) rawY);
    }

    private boolean shouldIntercept(MotionEvent event) {
        if (interceptListener == null || !hit(validAreaView, event.getRawX(), event.getRawY())) {
            return false;
        }
        for (View v : exceptedViews) {
            if (hit(v, event.getRawX(), event.getRawY())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!shouldIntercept(event)) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            interceptListener.onClick(this);
        }
        return true;
    }
}
