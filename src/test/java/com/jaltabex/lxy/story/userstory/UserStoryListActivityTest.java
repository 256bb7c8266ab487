package com.jaltabex.lxy.story.userstory;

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
import com.jaltabex.lxy.story.data.StoryDataManager;
import com.jaltabex.lxy.story.data.StoryFromType;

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

/**
 * A user's stories, opened as a story row of the user's page opens them (uid, first story, from the
 * user page): the page asks the server for that user's outbox and pages through the stories,
 * newest first.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class UserStoryListActivityTest {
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
    public void aUsersStoriesArePagedNewestFirst() throws Exception {
        MomentsPublishTest.signIn(backend, "13700137401");
        String zoe = backend.register("86", "13700137402", new JSONObject().put("nickname", "Zoe"));
        backend.moments.addStory(zoe, "Morning");
        long evening = backend.moments.addStory(zoe, "Evening");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserStoryListActivity.class)
                .putExtra("extra_key_uid", zoe).putExtra("extra_key_first_story_id", evening)
                .putExtra("extra_key_from_type", StoryFromType.UserDetail);
        UserStoryListActivity page = Robolectric.buildActivity(UserStoryListActivity.class, open).setup().get();
        ViewPager2 pager = page.findViewById(R.id.story_viewpager);
        AppRun.until("stories paged", () -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 2);
        assertEquals(zoe, SignedIn.calls(backend, "/bff/outbox/query").get(0).param("outboxUid"));
        assertEquals((Long) evening, StoryDataManager.INSTANCE.getLiveDataUserStoryDataMap().getValue().get(zoe).get(0).getStoryId());
    }
}
