package com.jaltabex.lxy.uikit;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DialogTest {

    /** A cancel (back key, touch outside) closes the dialog once: the closed handlers run once. */
    @Test
    public void cancellingRunsTheClosedHandlersOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(activity, androidx.appcompat.R.style.Theme_AppCompat_Dialog);
        int[] closed = {0};
        DialogKt.onClosed(dialog, () -> {
            closed[0]++;
            return Unit.INSTANCE;
        });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, closed[0]);
    }
}
