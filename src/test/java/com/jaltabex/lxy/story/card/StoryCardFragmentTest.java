package com.jaltabex.lxy.story.card;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.moments.MomentsPublishTest;
import com.jaltabex.lxy.story.StoryActivity;
import com.jaltabex.lxy.story.StoryTabType;
import com.jaltabex.lxy.story.data.StoryDataManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A story card of the recommend feed (StoryActivity.launch). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class StoryCardFragmentTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        StoryDataManager.INSTANCE.clearData();
        AppRun.until("lists cleared", () -> true);
        com.jaltabex.lxy.story.StoryDataManager.INSTANCE.clearCache();
        AppBinding.release();
    }

    /** A card whose view is made again (detached, then attached) shows its story in the new view. */
    @Test
    public void aCardMadeAgainShowsItsStory() throws Exception {
        MomentsPublishTest.signIn(backend, "13700150121");
        String zoe = backend.register("86", "13700150122", new JSONObject().put("nickname", "Zoe"));
        backend.moments.addStory(zoe, "Morning tide");

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StoryActivity.Companion.launch(from, StoryTabType.Recommend);
        Intent open = shadowOf(from).getNextStartedActivity();
        StoryActivity page = Robolectric.buildActivity(StoryActivity.class, open).setup().get();
        AppRun.until("card shown", () -> card(page) != null && card(page).getView() != null);
        StoryCardFragment card = card(page);
        card.getParentFragmentManager().beginTransaction().detach(card).commitNow();
        card.getParentFragmentManager().beginTransaction().attach(card).commitNow();
        TextView content = card.requireView().findViewById(com.jaltabex.lxy.story.R.id.tv_content);
        assertEquals("Morning tide", content.getText().toString());
    }

    private static StoryCardFragment card(StoryActivity page) {
        Fragment main = page.getSupportFragmentManager().findFragmentByTag("STORY_FRAGMENT_TAG");
        Fragment list = main == null ? null : main.getChildFragmentManager().findFragmentByTag("f0");
        if (list == null || !list.isAdded()) {
            return null;
        }
        for (Fragment fragment : list.getChildFragmentManager().getFragments()) {
            if (fragment instanceof StoryCardFragment) {
                return (StoryCardFragment) fragment;
            }
        }
        return null;
    }
}
