package com.jaltabex.lxy.story.user.sheet;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.moments.MomentsPublishTest;
import com.jaltabex.lxy.story.R;
import com.jaltabex.lxy.story.data.StoryDataManager;
import com.jaltabex.lxy.story.data.StoryFromType;
import com.jaltabex.lxy.story.user.UserStoriesActivity;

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
 * A story author's other stories, opened by the portrait of a card on the author's stories page (as
 * the story row of a user's page opens it): the sheet
 * asks the server for the author's stories and shows them in a grid; a tapped cell opens the
 * author's stories page at that story.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class UserStoriesPanelTest {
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
    public void aCardsPortraitShowsTheAuthorsStoriesAndACellOpensOne() throws Exception {
        MomentsPublishTest.signIn(backend, "13700150401");
        String zoe = backend.register("86", "13700150402", new JSONObject().put("nickname", "Zoe"));
        long first = backend.moments.addStory(zoe, "North wind");
        long second = backend.moments.addStory(zoe, "South wind");

        Intent row = new Intent(RuntimeEnvironment.getApplication(), UserStoriesActivity.class)
                .putExtra("extra_key_uid", zoe).putExtra("extra_key_story_id", second)
                .putExtra("extra_key_from_type", StoryFromType.UserDetail);
        UserStoriesActivity page = Robolectric.buildActivity(UserStoriesActivity.class, row).setup().get();
        AppRun.until("card shown", () -> page.findViewById(R.id.portrait) != null);
        page.findViewById(R.id.portrait).performClick();

        AppRun.until("sheet shown", () -> panel(page) != null && panel(page).getView() != null);
        RecyclerView grid = panel(page).getView().findViewById(R.id.recycler);
        AppRun.until("stories listed", () -> ((GridStoriesAdapter) grid.getAdapter()).getCurrentList().size() == 2);
        assertEquals((Long) first, ((GridStoriesAdapter) grid.getAdapter()).getCurrentList().get(1).getStoryId());
        AppRun.until("cells laid out", () -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(UserStoriesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(zoe, open.getStringExtra(UserStoriesActivity.EXTRA_KEY_UID));
        assertEquals(first, open.getLongExtra(UserStoriesActivity.EXTRA_KEY_STORY_ID, -1));
    }

    private static Fragment panel(UserStoriesActivity page) {
        return page.getSupportFragmentManager().findFragmentByTag("user_story_bottom_sheet_tag");
    }
}
