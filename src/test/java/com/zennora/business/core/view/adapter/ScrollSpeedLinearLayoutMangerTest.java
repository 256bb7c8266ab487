package com.zennora.business.core.view.adapter;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

import static org.junit.Assert.assertTrue;

/**
 * The layout manager's smooth scroll, at the speed its setters choose.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScrollSpeedLinearLayoutMangerTest {

    /** Milliseconds per pixel of the smooth scroll that the layout manager starts. */
    private static float msPerPixel(boolean fast) throws ReflectiveOperationException {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView.SmoothScroller[] started = new RecyclerView.SmoothScroller[1];
        ScrollSpeedLinearLayoutManger layoutManager = new ScrollSpeedLinearLayoutManger(context) {
            @Override
            public void startSmoothScroll(RecyclerView.SmoothScroller smoothScroller) {
                started[0] = smoothScroller;
            }
        };
        if (fast) {
            layoutManager.setFastSpeed();
        } else {
            layoutManager.setSlowSpeed();
        }
        layoutManager.smoothScrollToPosition(new RecyclerView(context), null, 5);
        Method speed = started[0].getClass().getMethod("calculateSpeedPerPixel", DisplayMetrics.class);
        speed.setAccessible(true);
        return (float) speed.invoke(started[0], context.getResources().getDisplayMetrics());
    }

    // Fault: the fast setting took ten times as long per pixel as the slow one.
    @Test
    public void fastSpeedScrollsFasterThanSlowSpeed() throws ReflectiveOperationException {
        assertTrue(msPerPixel(true) < msPerPixel(false));
    }
}
