package com.media.nextrtcsdk.roomchat.floatingview;

import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app floating bubble that the RTC SDK shows inside an activity's content frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FloatingViewTest {
    private final FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());

    @After
    public void takeTheBubbleAway() {
        FloatingView.get().remove().detach(container);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // remove() posted a removal that later took away the bubble an add() right after it had kept.
    @Test
    public void aBubbleAddedRightAfterARemoveStaysShown() {
        FloatingView.get().attach(container).add();
        FloatingView.get().remove();
        FloatingView.get().add();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        assertSame(FloatingView.get().getView(), container.getChildAt(0));
    }
}
