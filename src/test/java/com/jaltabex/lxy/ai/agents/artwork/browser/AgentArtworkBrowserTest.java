package com.jaltabex.lxy.ai.agents.artwork.browser;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.ai.agents.detail.AiAgentFeedDetailActivity;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.gallery.browser.SimpleMediaBrowserActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tap on a work's picture (its detail page) opens the full browser with the agents' artwork
 * page and its overlay: a work made by an agent offers sharing to moments and sending to a chat,
 * not sharing to the square (that is for pictures of the user's own asks).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class AgentArtworkBrowserTest {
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

    @Test
    public void aWorksPictureOpensInTheArtworkBrowser() throws Exception {
        AgentScreens.signIn(backend, "Mira");
        String agent = "a" + System.nanoTime();
        backend.agents.publishAgent(2, "draw", "Drawing", new JSONObject().put("id", agent).put("name", "Painter"));
        backend.agents.publishWork(agent, new JSONObject().put("id", "w-" + agent).put("uid", "u4").put("authorName", "Jun")
                .put("thumbUrl", "https://img.invalid/t.png").put("originUrl", "https://img.invalid/o.png"));
        AiAgentFeedDetailActivity work = Robolectric.buildActivity(AiAgentFeedDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AiAgentFeedDetailActivity.class)
                        .putExtra(AiAgentFeedDetailActivity.EXTRA_AI_FEED_CONTENT_ID, "w-" + agent)).setup().get();
        AppRun.until("work shown", () -> "Painter".contentEquals(((TextView) work.findViewById(R.id.agent_name)).getText()));

        work.onSingleTapConfirm();
        Intent open = shadowOf(work).getNextStartedActivity();
        assertEquals(SimpleMediaBrowserActivity.class.getName(), open.getComponent().getClassName());
        SimpleMediaBrowserActivity browser = Robolectric.buildActivity(SimpleMediaBrowserActivity.class, open).setup().get();
        AppRun.until("artwork page shown", () -> browser.findCurrentFragment() instanceof AgentArtworkImageFragment);
        AgentMediaBrowserOverlayFragment overlay = (AgentMediaBrowserOverlayFragment) browser.getSupportFragmentManager()
                .findFragmentById(com.jaltabex.lxy.gallary.R.id.overlay_container);
        assertEquals(View.VISIBLE, overlay.requireView().findViewById(R.id.moment).getVisibility());
        assertEquals(View.VISIBLE, overlay.requireView().findViewById(R.id.reward).getVisibility());
        assertTrue(overlay.requireView().findViewById(R.id.share).getVisibility() != View.VISIBLE);
    }
}
