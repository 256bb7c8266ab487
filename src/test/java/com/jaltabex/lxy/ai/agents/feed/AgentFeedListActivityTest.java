package com.jaltabex.lxy.ai.agents.feed;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentArtworkListPagerBinding;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.uikit.listui.list.PageState;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;

/**
 * An agent's photo wall (the profile page's photo cell opens it): the toolbar names the agent;
 * its photos come from the server (/aiAgent/wall/photo/list), and without them the list shows its
 * error page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEncrypt.class, instrumentedPackages = "com.jaltabex.jni.Encrypt")
@LooperMode(LooperMode.Mode.PAUSED)
public class AgentFeedListActivityTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @Before
    public void newProcess() throws ReflectiveOperationException {
        AgentScreens.newProcess();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void photoWallNamesTheAgentAndShowsItsErrorWithoutPhotos() {
        AgentFeedListActivity.Companion.launch(AgentScreens.caller(), com.jaltabex.lxy.ai.agents.info.AgentInfoActivityTest.poet("a31", null));
        AgentFeedListActivity screen = AgentScreens.open(AgentFeedListActivity.class);
        LayoutFragmentArtworkListPagerBinding list = LayoutFragmentArtworkListPagerBinding.bind(
                AgentScreens.inContainer(screen, R.id.container));

        assertEquals("Poet", com.jaltabex.lxy.ai.agents.databinding.LayoutActivityToolbarFragmentBinding.bind(
                AgentScreens.content(screen)).actionbarAgentName.getText().toString());
        // This server serves no works: with nothing to show the list shows its error page.
        AppRun.until("error shown", () -> list.stateView.getState() == PageState.State.ERROR);
    }
}
