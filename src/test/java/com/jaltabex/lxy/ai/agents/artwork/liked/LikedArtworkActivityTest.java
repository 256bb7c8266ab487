package com.jaltabex.lxy.ai.agents.artwork.liked;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.ai.agents.detail.AiAgentFeedDetailActivity;
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentArtworkListPagerBinding;
import com.jaltabex.lxy.core.AppBinding;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The user's liked works (the square's menu opens it): they come from the server
 * (/aiAgent/content/like/list, first page from version 0): a work liked on its detail page
 * (/aiAgent/content/like) is listed, one not liked is not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class LikedArtworkActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @Before
    public void newProcess() throws ReflectiveOperationException {
        AgentScreens.newProcess();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AgentScreens.signOut();
        AppBinding.release();
    }

    /** The last request that reached the server at path (the server outlives the tests). */
    private static LocalBackend.Call last(String path) {
        java.util.List<LocalBackend.Call> calls = backend.calls(path);
        return calls.get(calls.size() - 1);
    }

    @Test
    public void aWorkLikedOnItsDetailPageIsListed() throws Exception {
        backend.agents.publishWork("a61", new JSONObject().put("id", "w20").put("uid", "u4").put("authorName", "Jun")
                .put("thumbUrl", "https://img.invalid/t20.png").put("likeNum", 2));
        backend.agents.publishWork("a61", new JSONObject().put("id", "w21").put("uid", "u4").put("authorName", "Kai"));
        AgentScreens.signIn(backend, "Mira");
        // The user likes w20 on its detail page (opened by id, as the notices page opens it).
        AiAgentFeedDetailActivity work = Robolectric.buildActivity(AiAgentFeedDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AiAgentFeedDetailActivity.class)
                        .putExtra(AiAgentFeedDetailActivity.EXTRA_AI_FEED_CONTENT_ID, "w20")).setup().get();
        TextView likes = work.findViewById(R.id.feed_liked_num);
        AppRun.until("work shown", () -> "2".equals(likes.getText().toString()));
        work.findViewById(R.id.feed_liked_card).performClick();
        AppRun.until("liked", () -> "3".equals(likes.getText().toString()));

        LikedArtworkActivity.Companion.launch(AgentScreens.caller());
        LikedArtworkActivity screen = AgentScreens.open(LikedArtworkActivity.class);
        LayoutFragmentArtworkListPagerBinding list = LayoutFragmentArtworkListPagerBinding.bind(
                AgentScreens.inContainer(screen, R.id.container));
        AppRun.until("liked work listed", () -> AgentScreens.texts(list.recycler).contains("Jun"));
        assertFalse(AgentScreens.texts(list.recycler).contains("Kai"));
        assertEquals("w20", last("/aiAgent/content/like").param("contentId"));
    }

    /** Turned (the screen is made again from its saved state): it holds its one list. */
    @Test
    public void aRecreatedScreenHoldsOneList() throws Exception {
        AgentScreens.signIn(backend, "Mira");
        LikedArtworkActivity.Companion.launch(AgentScreens.caller());
        ActivityController<LikedArtworkActivity> screen = Robolectric.buildActivity(LikedArtworkActivity.class, AgentScreens.started()).setup();
        screen.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.container)).getChildCount());
    }
}
