package com.jaltabex.lxy.story;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.moments.MomentsPublishTest;
import com.jaltabex.lxy.story.data.StoryFromType;
import com.jaltabex.lxy.story.detail.StoryDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * One story, opened as the story grid and the visit messages open it (StoryDetailActivity.actionStart):
 * the page asks the server for the story and shows it as its one card; a story the server no longer
 * has leaves the page without a card.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class StoryDetailActivityTest {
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
    public void aStoryOpenedByItsIdShowsAsOneCardAndAnUnknownOneShowsNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MomentsPublishTest.signIn(backend, "13700137501");
        String zoe = backend.register("86", "13700137502", new JSONObject().put("nickname", "Zoe"));
        long story = backend.moments.addStory(zoe, "Harbour lights");

        ViewPager2 shown = open(app, zoe, story);
        AppRun.until("card shown", () -> shown.getAdapter().getItemCount() == 1);
        assertEquals(String.valueOf(story), SignedIn.calls(backend, "/bff/story/query").get(0).param("storyId"));

        ViewPager2 none = open(app, zoe, story + 1000);
        AppRun.until("refused", () -> SignedIn.calls(backend, "/bff/story/query").size() == 2);
        AppRun.until("settled", () -> true);
        assertEquals(0, none.getAdapter().getItemCount());
    }

    private static ViewPager2 open(Application app, String uid, long story) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StoryDetailActivity.Companion.actionStart(from, uid, story, StoryFromType.UserDetail, null);
        Intent open = shadowOf(from).getNextStartedActivity();
        StoryDetailActivity page = Robolectric.buildActivity(StoryDetailActivity.class, open).setup().get();
        return page.findViewById(R.id.view_pager);
    }
}
