package com.jaltabex.lxy.stroll;

import android.content.Intent;
import android.view.View;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.stroll.publish.StrollPublishActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The newbie guide as the stroll page starts it (StrollNewbieGuideActivity.start): back does not
 * leave it; its next button leads to the second step, whose publish entry opens the publish page
 * and ends the guide.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StrollNewbieGuideActivityTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void theGuideStepsOnToThePublishPage() {
        StrollNewbieGuideActivity.Companion.start(RuntimeEnvironment.getApplication());
        StrollNewbieGuideActivity guide = StrollScreens.opened(StrollNewbieGuideActivity.class);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.step1Container).getVisibility());
        guide.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(guide.isFinishing());

        guide.findViewById(R.id.nextView).performClick();
        assertEquals(View.GONE, guide.findViewById(R.id.step1Container).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.step2Container).getVisibility());

        guide.findViewById(R.id.step2PublicView).performClick();
        Intent publish = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StrollPublishActivity.class.getName(), publish.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
