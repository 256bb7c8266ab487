package com.jaltabex.lxy.story.pinned;

import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.api.generate.all.api.bff.story.Story;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.moments.MomentsPublishTest;
import com.jaltabex.lxy.story.R;
import com.jaltabex.lxy.story.StoryDataManager;
import com.jaltabex.lxy.story.data.StoryCardData;
import com.jaltabex.lxy.story.event.StoryReportEvent;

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

import unnamed.JsonUtils2;

import static org.junit.Assert.assertEquals;

/**
 * A user's stories with one pinned, opened as a pinned story's row in the moments opens them (uid
 * and the pinned story): the page asks the server for the user's stories and shows the pinned one
 * first, then the others newest first.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class PinnedUserStoriesActivityTest {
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
    public void thePinnedStoryComesFirstThenTheOthersNewestFirst() throws Exception {
        MomentsPublishTest.signIn(backend, "13700137701");
        String zoe = backend.register("86", "13700137702", new JSONObject().put("nickname", "Zoe"));
        long pinned = backend.moments.addStory(zoe, "Pinned");
        long middle = backend.moments.addStory(zoe, "Middle");
        long newest = backend.moments.addStory(zoe, "Newest");
        StoryCardData card = StoryDataManager.INSTANCE.parseStoryData(
                JsonUtils2.fromJson(backend.moments.storyOf(pinned).toString(), Story.class));

        Intent open = new Intent(RuntimeEnvironment.getApplication(), PinnedUserStoriesActivity.class)
                .putExtra("extra_key_uid", zoe).putExtra("extra_key_pinned_story", JsonUtils2.toJson(card));
        PinnedUserStoriesActivity page = Robolectric.buildActivity(PinnedUserStoriesActivity.class, open).setup().get();
        AppRun.until("stories asked", () -> !SignedIn.calls(backend, "/bff/outbox/query").isEmpty());
        AppRun.until("stories shown", () -> StoryDataManager.INSTANCE.getCachedUserStories(zoe).getValue() != null
                && StoryDataManager.INSTANCE.getCachedUserStories(zoe).getValue().size() == 3);
        ViewPager2 pager = page.findViewById(R.id.view_pager);
        AppRun.until("cards paged", () -> pager.getAdapter().getItemCount() == 3);
        PinnedStoryAdapter adapter = (PinnedStoryAdapter) pager.getAdapter();
        assertEquals((Long) pinned, adapter.getCurrentList().get(0).getStoryId());
        assertEquals((Long) newest, adapter.getCurrentList().get(1).getStoryId());
        assertEquals((Long) middle, adapter.getCurrentList().get(2).getStoryId());
    }

    @Test
    public void aReportedPinnedStoryLeavesThePage() throws Exception {
        MomentsPublishTest.signIn(backend, "13700137711");
        String zoe = backend.register("86", "13700137712", new JSONObject().put("nickname", "Zoe"));
        long pinned = backend.moments.addStory(zoe, "Pinned");
        long other = backend.moments.addStory(zoe, "Other");
        StoryCardData card = StoryDataManager.INSTANCE.parseStoryData(
                JsonUtils2.fromJson(backend.moments.storyOf(pinned).toString(), Story.class));

        Intent open = new Intent(RuntimeEnvironment.getApplication(), PinnedUserStoriesActivity.class)
                .putExtra("extra_key_uid", zoe).putExtra("extra_key_pinned_story", JsonUtils2.toJson(card));
        PinnedUserStoriesActivity page = Robolectric.buildActivity(PinnedUserStoriesActivity.class, open).setup().get();
        AppRun.until("stories shown", () -> StoryDataManager.INSTANCE.getCachedUserStories(zoe).getValue() != null
                && StoryDataManager.INSTANCE.getCachedUserStories(zoe).getValue().size() == 2);
        ViewPager2 pager = page.findViewById(R.id.view_pager);
        AppRun.until("cards paged", () -> pager.getAdapter().getItemCount() == 2);
        StoryReportEvent report = new StoryReportEvent();
        report.setStoryId(pinned);
        page.onStoryReportEvent(report);

        // The held pinned copy is not put back on top once the story is reported.
        AppRun.until("reported story gone", () -> pager.getAdapter().getItemCount() == 1);
        assertEquals((Long) other, ((PinnedStoryAdapter) pager.getAdapter()).getCurrentList().get(0).getStoryId());
    }
}
