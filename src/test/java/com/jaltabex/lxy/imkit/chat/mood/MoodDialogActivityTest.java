package com.jaltabex.lxy.imkit.chat.mood;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.imkit.ImkitTests;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MoodDialogActivityTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /**
     * Another user's mood opened as its overlay (launchAct with the mood) shows it; opened without
     * a mood, the overlay says so and closes before showing anything.
     */
    @Test
    public void showsTheMoodAndClosesWithoutOne() throws Exception {
        ImkitTests.signIn("10086", "Mara");
        ShadowChoreographer.setPaused(true);
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        MoodDialogActivity.launchAct(profile, new MoodDialogActivity.MoodDialogData(
                "20417", "https://img.example.org/a/20417.jpg", 88L, "Rain again", "calm"));
        Intent opened = shadowOf(profile).getNextStartedActivity();
        MoodDialogActivity overlay = Robolectric.buildActivity(MoodDialogActivity.class, opened).setup().get();
        ImkitTests.idle();
        assertFalse(overlay.isFinishing());
        ViewGroup content = overlay.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ComposeView);

        MoodDialogActivity empty = Robolectric.buildActivity(MoodDialogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoodDialogActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
        assertEquals("心情数据为null", ImkitTests.lastToast());
        assertEquals(0, ((ViewGroup) empty.findViewById(android.R.id.content)).getChildCount());
    }
}
