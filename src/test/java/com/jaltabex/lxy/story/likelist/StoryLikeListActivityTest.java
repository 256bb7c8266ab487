package com.jaltabex.lxy.story.likelist;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.moments.MomentsPublishTest;
import com.jaltabex.lxy.story.R;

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
 * The likes of a story, opened as its card's like count opens them (key_story_id): the page asks
 * the server for the story's likes and lists the likers, the last one first.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class StoryLikeListActivityTest {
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
    public void theLikersOfAStoryAreListedLastFirst() throws Exception {
        String me = MomentsPublishTest.signIn(backend, "13700137301");
        String amy = backend.register("86", "13700137302", new JSONObject().put("nickname", "Amy"));
        String bob = backend.register("86", "13700137303", new JSONObject().put("nickname", "Bob"));
        long story = backend.moments.addStory(me, "Sunset");
        backend.moments.likeStory(story, amy, "Amy");
        backend.moments.likeStory(story, bob, "Bob");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), StoryLikeListActivity.class)
                .putExtra("key_story_id", story);
        StoryLikeListActivity page = Robolectric.buildActivity(StoryLikeListActivity.class, open).setup().get();
        RecyclerView list = page.findViewById(R.id.list_view);
        AppRun.until("likers listed", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(String.valueOf(story), SignedIn.calls(backend, "/bff/story/like/list").get(0).param("storyId"));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals("Bob", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Amy", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name)).getText().toString());
    }
}
