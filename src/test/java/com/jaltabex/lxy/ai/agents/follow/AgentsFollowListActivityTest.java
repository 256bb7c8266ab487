package com.jaltabex.lxy.ai.agents.follow;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAgentsFollowListBinding;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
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
import static org.junit.Assert.assertTrue;

/**
 * The followed agents (the agents manager's launchFollowList opens it): the list is the server's
 * follow list, written to the agent database before it shows; when the server doesn't answer, the
 * page shows its error, and a tap on it asks again. Agents kept from before are not shown as
 * followed without the server's list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEncrypt.class, instrumentedPackages = "com.jaltabex.jni.Encrypt")
@LooperMode(LooperMode.Mode.PAUSED)
public class AgentsFollowListActivityTest {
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
        AppBinding.release();
    }

    @Test
    public void followListAsksTheServerAndRetriesFromItsErrorPage() {
        AgentScreens.storeAgent("f1", "Poet", "conv-f1", System.currentTimeMillis());
        int before = backend.calls("/aiAgent/follow/list").size();
        IAppManagerKt.getAppManager().getAi().getAgents().launchFollowList(RuntimeEnvironment.getApplication());
        AgentsFollowListActivity page = AgentScreens.open(AgentsFollowListActivity.class);
        LayoutActivityAgentsFollowListBinding list = LayoutActivityAgentsFollowListBinding.bind(AgentScreens.content(page));

        AppRun.until("follow list asked", () -> backend.calls("/aiAgent/follow/list").size() == before + 1);
        AppRun.until("error shown", () -> list.stateView.getState() == PageState.State.ERROR);
        assertEquals(0, list.followList.getAdapter().getItemCount());

        list.stateView.performClick();
        AppRun.until("asked again", () -> backend.calls("/aiAgent/follow/list").size() == before + 2);
        AppRun.until("error shown again", () -> list.stateView.getState() == PageState.State.ERROR);
        assertTrue(!page.isFinishing());
    }
}
