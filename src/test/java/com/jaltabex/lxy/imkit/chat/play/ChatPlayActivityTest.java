package com.jaltabex.lxy.imkit.chat.play;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltabex.lxy.ai.bean.PlayAnimationData;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.imkit.ImkitTests;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatPlayActivityTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /**
     * A chat asks for the play page while it is not in front (launchActivity with its lifecycle):
     * the page opens at the chat's next resume, once only; it plays its picture and closes itself
     * when the sequence (about 2.8 s) is over.
     */
    @Test
    public void opensAtTheChatsResumeAndClosesAfterPlaying() throws Exception {
        ImkitTests.signIn("10086", "Mara");
        ActivityController<AppCompatActivity> chat = Robolectric.buildActivity(AppCompatActivity.class).create();
        PlayAnimationData gift = new PlayAnimationData("m-81", "https://img.example.org/m81.jpg", "ai-5", 0, 3, 0, false);
        ChatPlayActivity.Companion.launchActivity(chat.get(), chat.get().getLifecycle(), gift);
        assertNull(shadowOf(chat.get()).getNextStartedActivity());

        chat.start().resume();
        Intent opened = shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(ChatPlayActivity.class.getName(), opened.getComponent().getClassName());
        chat.pause().resume();
        assertNull(shadowOf(chat.get()).getNextStartedActivity());

        ChatPlayActivity page = Robolectric.buildActivity(ChatPlayActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        // up to 8 s of the page's clock
        for (int i = 0; i < 80 && !page.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(60);
        }
        assertTrue(page.isFinishing());
    }
}
