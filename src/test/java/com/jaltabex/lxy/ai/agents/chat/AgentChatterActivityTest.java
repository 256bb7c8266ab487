package com.jaltabex.lxy.ai.agents.chat;

import android.view.View;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.chat.input.AgentInputFragment;
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAgentChatterBinding;
import com.jaltabex.lxy.ai.agents.info.AgentInfoActivity;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.uikit.listui.list.PageState;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The agent chat, opened the way the group-photo panel opens it (the agents manager's
 * launchChatter with the agent's id only): an agent kept fresh in the agent database shows at once,
 * with its input bar; an agent that isn't kept has to come from the server (/aiAgent/info, which
 * needs a signed-in session), and without it the chat shows its error page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEncrypt.class, instrumentedPackages = "com.jaltabex.jni.Encrypt")
@LooperMode(LooperMode.Mode.PAUSED)
public class AgentChatterActivityTest {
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

    private static AgentChatterActivity chatWith(String agentId) {
        IAppManagerKt.getAppManager().getAi().getAgents().launchChatter(AgentScreens.caller(), agentId, 10);
        return AgentScreens.open(AgentChatterActivity.class);
    }

    @Test
    public void aStoredAgentShowsAtOnceAndAnUnknownOneEndsOnTheErrorPage() {
        String known = "k" + System.nanoTime();
        AgentScreens.storeAgent(known, "Poet", "conv-" + known, System.currentTimeMillis());
        AgentChatterActivity chat = chatWith(known);
        LayoutActivityAgentChatterBinding page = LayoutActivityAgentChatterBinding.bind(AgentScreens.content(chat));
        AppRun.until("agent shown", () -> "Poet".contentEquals(page.toolbar.title.getText()));
        assertEquals("新建会话", page.chatNewSession.getText().toString());   // a text agent, not a picture task
        assertTrue(chat.getSupportFragmentManager().findFragmentById(page.inputBar.getId()) instanceof AgentInputFragment);
        assertTrue(page.errorView.getVisibility() != View.VISIBLE);
        page.toolbar.agentInfoEntry.performClick();
        assertEquals(AgentInfoActivity.class.getName(), AgentScreens.started().getComponent().getClassName());

        String unknown = "x" + System.nanoTime();
        AgentChatterActivity other = chatWith(unknown);
        LayoutActivityAgentChatterBinding otherPage = LayoutActivityAgentChatterBinding.bind(AgentScreens.content(other));
        AppRun.until("error shown", () -> otherPage.errorView.getVisibility() == View.VISIBLE);
        assertEquals(PageState.State.ERROR, otherPage.state.getState());
    }
}
