package com.jaltabex.lxy.story;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.moments.MomentsPublishTest;
import com.jaltabex.lxy.story.data.StoryDataManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The story feed, opened as the Discover tab's story row opens it (StoryActivity.launch): the
 * recommend tab asks the server for its stories and pages through them as cards, newest first.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class StoryActivityTest {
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
    public void theRecommendTabShowsEveryonesStoriesNewestFirst() throws Exception {
        MomentsPublishTest.signIn(backend, "13700150101");
        String zoe = backend.register("86", "13700150102", new JSONObject().put("nickname", "Zoe"));
        backend.moments.addStory(zoe, "Morning tide");
        backend.moments.addStory(zoe, "Evening tide");

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StoryActivity.Companion.launch(from, StoryTabType.Recommend);
        Intent open = shadowOf(from).getNextStartedActivity();
        StoryActivity page = Robolectric.buildActivity(StoryActivity.class, open).setup().get();
        AppRun.until("tabs made", () -> tab(page, 0) != null && tab(page, 0).getView() != null);
        ViewPager2 cards = tab(page, 0).getView().findViewById(com.jaltabex.lxy.story.R.id.story_viewpager);
        AppRun.until("stories shown", () -> cards.getAdapter().getItemCount() == 2);
        assertEquals("recommend", SignedIn.calls(backend, "/bff/inbox/query").get(0).param("tab"));
        AppRun.until("first card", () -> cards.findViewById(com.jaltabex.lxy.story.R.id.tv_content) != null);
        assertEquals("Evening tide", ((TextView) cards.findViewById(com.jaltabex.lxy.story.R.id.tv_content)).getText().toString());
    }

    /** Turned (the page is made again from its saved state): it holds its one feed. */
    @Test
    public void aRecreatedPageHoldsOneFeed() throws Exception {
        MomentsPublishTest.signIn(backend, "13700150111");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StoryActivity.Companion.launch(from, StoryTabType.Recommend);
        Intent open = shadowOf(from).getNextStartedActivity();
        ActivityController<StoryActivity> page = Robolectric.buildActivity(StoryActivity.class, open).setup();
        page.recreate();
        AppRun.until("feed restored", () -> page.get().getSupportFragmentManager().findFragmentByTag("STORY_FRAGMENT_TAG") != null);
        int feeds = 0;
        for (Fragment fragment : page.get().getSupportFragmentManager().getFragments()) {
            if ("STORY_FRAGMENT_TAG".equals(fragment.getTag())) {
                feeds++;
            }
        }
        assertEquals(1, feeds);
    }

    private static Fragment tab(StoryActivity page, int position) {
        Fragment main = page.getSupportFragmentManager().findFragmentByTag("STORY_FRAGMENT_TAG");
        return main == null ? null : main.getChildFragmentManager().findFragmentByTag("f" + position);
    }
}
