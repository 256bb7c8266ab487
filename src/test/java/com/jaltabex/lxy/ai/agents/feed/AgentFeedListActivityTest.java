package com.jaltabex.lxy.ai.agents.feed;

import android.os.Looper;
import android.view.ViewGroup;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.ai.agents.artwork.item.AiArtworkItem;
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentArtworkListPagerBinding;
import com.jaltabex.lxy.core.AppBinding;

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
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * An agent's photo wall (the profile page's photo cell opens it): the toolbar names the agent;
 * its photos are the works the server holds for that agent (/aiAgent/wall/photo/list). Recreated
 * (a rotation), it holds the one list it restored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class AgentFeedListActivityTest {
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
    public void photoWallNamesTheAgentAndShowsItsWorks() throws Exception {
        backend.agents.publishWork("a31", new JSONObject().put("id", "w31").put("uid", "u4").put("authorName", "Jun"));
        backend.agents.publishWork("a32", new JSONObject().put("id", "w32").put("uid", "u5").put("authorName", "Kai"));
        AgentScreens.signIn(backend, "Mira");
        AgentFeedListActivity.Companion.launch(AgentScreens.caller(), com.jaltabex.lxy.ai.agents.info.AgentInfoActivityTest.poet("a31", null));
        AgentFeedListActivity screen = AgentScreens.open(AgentFeedListActivity.class);
        LayoutFragmentArtworkListPagerBinding list = LayoutFragmentArtworkListPagerBinding.bind(
                AgentScreens.inContainer(screen, R.id.container));

        assertEquals("Poet", com.jaltabex.lxy.ai.agents.databinding.LayoutActivityToolbarFragmentBinding.bind(
                AgentScreens.content(screen)).actionbarAgentName.getText().toString());
        // The works the server holds for this agent, not another's.
        AppRun.until("works shown", () -> AgentScreens.texts(list.recycler).contains("Jun"));
        assertFalse(AgentScreens.texts(list.recycler).contains("Kai"));
    }

    @Test
    public void aRecreatedPhotoWallHoldsOneList() throws Exception {
        AgentScreens.signIn(backend, "Mira");
        AgentFeedListActivity.Companion.launch(AgentScreens.caller(), com.jaltabex.lxy.ai.agents.info.AgentInfoActivityTest.poet("a33", null));
        ActivityController<AgentFeedListActivity> screen =
                Robolectric.buildActivity(AgentFeedListActivity.class, AgentScreens.started()).setup();

        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.container)).getChildCount());
    }

    /** A work the server sends without its picture's width and height shows a square poster. */
    @Test
    public void aWorkWithoutItsSizeShowsASquarePoster() throws Exception {
        backend.agents.publishWork("a33", new JSONObject().put("id", "w33").put("uid", "u6").put("authorName", "Lin"));
        AgentScreens.signIn(backend, "Mira");
        AgentFeedListActivity.Companion.launch(AgentScreens.caller(), com.jaltabex.lxy.ai.agents.info.AgentInfoActivityTest.poet("a33", null));
        AgentFeedListActivity screen = AgentScreens.open(AgentFeedListActivity.class);
        LayoutFragmentArtworkListPagerBinding list = LayoutFragmentArtworkListPagerBinding.bind(
                AgentScreens.inContainer(screen, R.id.container));

        AppRun.until("work laid out", () -> list.recycler.getChildCount() > 0
                && list.recycler.getChildAt(0) instanceof AiArtworkItem && list.recycler.getChildAt(0).getWidth() > 0);
        AiArtworkItem work = (AiArtworkItem) list.recycler.getChildAt(0);
        assertEquals(work.getPoster().getWidth(), work.getPoster().getHeight());
    }
}
