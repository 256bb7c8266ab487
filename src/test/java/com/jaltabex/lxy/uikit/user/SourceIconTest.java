package com.jaltabex.lxy.uikit.user;

import android.os.Looper;
import android.view.View;

import com.jaltabex.lxy.user.SOURCE_TYPE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The small icon beside a user that tells where the user came from: only a phone source has one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SourceIconTest {

    // The phone icon was set on a hidden view, and other sources showed the view with no icon.
    @Test
    public void aPhoneSourceShowsTheIconAndAnOtherSourceHidesIt() {
        SourceIcon icon = new SourceIcon(RuntimeEnvironment.getApplication(), null);
        icon.setData(SOURCE_TYPE.PHONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, icon.getVisibility());

        icon.setData(SOURCE_TYPE.NORMAL);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, icon.getVisibility());
    }
}
