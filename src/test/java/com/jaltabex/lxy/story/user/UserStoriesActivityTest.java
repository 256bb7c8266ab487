package com.jaltabex.lxy.story.user;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.moments.MomentsPublishTest;
import com.jaltabex.lxy.story.R;
import com.jaltabex.lxy.story.StoryActivity;
import com.jaltabex.lxy.story.StoryTabType;
import com.jaltabex.lxy.story.data.StoryDataManager;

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
 * The signed-in user's own stories, opened by the user button of the story feed: the page asks the
 * server for the user's outbox and pages through the stories, newest first.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class UserStoriesActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        // The feeds' lists are posted empty; the post is delivered before the test ends (a post
        // left pending would keep the lists from ever taking another).
        StoryDataManager.INSTANCE.clearData();
        AppRun.until("lists cleared", () -> true);
        com.jaltabex.lxy.story.StoryDataManager.INSTANCE.clearCache();
        AppBinding.release();
    }

    @Test
    public void theFeedsUserButtonOpensTheUsersOwnStories() throws Exception {
        String me = MomentsPublishTest.signIn(backend, "13700150301");
        backend.moments.addStory(me, "First light");
        long second = backend.moments.addStory(me, "Second light");

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StoryActivity.Companion.launch(from, StoryTabType.Recommend);
        StoryActivity feed = Robolectric.buildActivity(StoryActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        AppRun.until("feed shown", () -> feed.findViewById(R.id.action_user) != null);
        feed.findViewById(R.id.action_user).performClick();
        Intent open = shadowOf(feed).getNextStartedActivity();
        assertEquals(UserStoriesActivity.class.getName(), open.getComponent().getClassName());

        UserStoriesActivity page = Robolectric.buildActivity(UserStoriesActivity.class, open).setup().get();
        ViewPager2 pager = page.findViewById(R.id.view_pager);
        AppRun.until("stories paged", () -> pager.getAdapter().getItemCount() == 2);
        assertEquals(me, SignedIn.calls(backend, "/bff/outbox/query").get(0).param("outboxUid"));
        assertEquals((Long) second, com.jaltabex.lxy.story.StoryDataManager.INSTANCE.getCachedUserStories(me).getValue().get(0).getStoryId());
    }
}
