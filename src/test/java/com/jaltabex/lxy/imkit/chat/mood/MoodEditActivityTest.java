package com.jaltabex.lxy.imkit.chat.mood;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.imkit.ImkitTests;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MoodEditActivityTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /**
     * The mood editor as the main tabs' mood bar opens it (launchAct with the user's current mood):
     * it edits that mood, with posting to the circle switched on whatever the mood had, and tells
     * how long the mood has left (rounded up to the next whole hour).
     */
    @Test
    public void editsTheCurrentMoodWithPostingOn() throws Exception {
        ImkitTests.signIn("10086", "Mara");
        Activity tabs = Robolectric.buildActivity(Activity.class).setup().get();
        long inFiveHours = System.currentTimeMillis() + 5 * 3600_000L - 60_000L;
        MoodEditActivity.ShareMoodData current = new MoodEditActivity.ShareMoodData(314L, "happy", "Summit day", false, inFiveHours);
        MoodEditActivity.launchAct(tabs, current);
        Intent opened = shadowOf(tabs).getNextStartedActivity();

        // The mood background animates for ever; frames come only as the clock moves on.
        ShadowChoreographer.setPaused(true);
        MoodEditActivity page = Robolectric.buildActivity(MoodEditActivity.class, opened).setup().get();
        ImkitTests.idle();
        assertFalse(page.isFinishing());
        MoodEditVM vm = new ViewModelProvider(page).get(MoodEditVM.class);
        MoodEditActivity.ShareMoodData shown = vm.getUiMoodStateFlow().getValue();
        assertEquals(314L, shown.getMoodId());
        assertEquals("happy", shown.getEmoCode());
        assertEquals("Summit day", shown.getEmoText());
        assertTrue(shown.getPostToCircle());
        assertEquals("5小时", vm.remainTimeStr(shown.getExpiredTimestamp()));
    }
}
