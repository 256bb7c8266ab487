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

/**
 * The followed agents (the agents manager's launchFollowList opens it): the list is the server's
 * follow list (/aiAgent/follow/list), written to the agent database before it shows; without it the
 * page shows its error, and agents kept from before are not listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEncrypt.class, instrumentedPackages = "com.jaltabex.jni.Encrypt")
@LooperMode(LooperMode.Mode.PAUSED)
public class AgentsFollowListActivityTest {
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
    public void withoutTheServersListThePageShowsItsError() {
        AgentScreens.storeAgent("f1", "Poet", "conv-f1", System.currentTimeMillis());
        IAppManagerKt.getAppManager().getAi().getAgents().launchFollowList(RuntimeEnvironment.getApplication());
        AgentsFollowListActivity page = AgentScreens.open(AgentsFollowListActivity.class);
        LayoutActivityAgentsFollowListBinding list = LayoutActivityAgentsFollowListBinding.bind(AgentScreens.content(page));

        AppRun.until("error shown", () -> list.stateView.getState() == PageState.State.ERROR);
        assertEquals(0, list.followList.getAdapter().getItemCount());

    }
}
