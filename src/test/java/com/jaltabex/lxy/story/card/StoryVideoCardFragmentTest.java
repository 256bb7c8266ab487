package com.jaltabex.lxy.story.card;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.moments.MomentsPublishTest;
import com.jaltabex.lxy.story.data.StoryFromType;
import com.jaltabex.lxy.story.detail.StoryDetailActivity;
import com.jaltabex.lxy.story.player.StoryPlayerFragment;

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

/**
 * A video story, opened on its own (StoryDetailActivity.actionStart): its card is the video card,
 * which puts a story player in its place, playing the story's video.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class StoryVideoCardFragmentTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void aVideoStoryPlaysItsVideoInTheCard() throws Exception {
        MomentsPublishTest.signIn(backend, "13700150601");
        String zoe = backend.register("86", "13700150602", new JSONObject().put("nickname", "Zoe"));
        long story = backend.moments.addVideoStory(zoe, "Waves");
        String video = backend.moments.storyOf(story).getJSONArray("mediaList").getJSONObject(0).getString("videoUrl");

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StoryDetailActivity.Companion.actionStart(from, zoe, story, StoryFromType.UserDetail, null);
        Intent open = shadowOf(from).getNextStartedActivity();
        StoryDetailActivity page = Robolectric.buildActivity(StoryDetailActivity.class, open).setup().get();
        AppRun.until("player shown", () -> player(page.getSupportFragmentManager()) != null);
        StoryPlayerFragment player = player(page.getSupportFragmentManager());
        assertEquals(video, player.getPlayerItem().getMediaItem().localConfiguration.uri.toString());
        page.finish();
        AppRun.until("closed", () -> true);
    }

    /** The story player somewhere under the page's fragments. */
    private static StoryPlayerFragment player(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof StoryPlayerFragment) {
                return (StoryPlayerFragment) fragment;
            }
            StoryPlayerFragment inner = fragment.isAdded() ? player(fragment.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
