package com.jaltabex.lxy.ai.agents.findfriend;

import android.view.View;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.bean.AgentMessage;
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAgentCreatorBinding;
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentAgentCreatorInputBinding;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.main.maintab.discover.DiscoverVM;

import org.json.JSONObject;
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
 * "AI find friends" (the Discover tab's cell opens it through the agents manager): its own title,
 * no creations menu, and the find-friend chat with its input bar below; on a phone that has never
 * stored the find-friend agent, a first message typed there is answered by it, streamed from the
 * server (/agent/commit, /sse/commit).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class AiFindFriendActivityTest {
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
    public void findFriendChatsWithTheFindFriendAgent() throws Exception {
        AgentScreens.signIn(backend, "Mira");
        String agentId = AiFindFriendActivity.Companion.getFIND_FRIEND_AGENT_ID();
        backend.agents.publishAgent(1, "f1", "Friends", new JSONObject().put("id", agentId).put("name", "Matchmaker"));
        new DiscoverVM().onCLickAiFindFriend(AgentScreens.caller());
        AiFindFriendActivity page = AgentScreens.open(AiFindFriendActivity.class);
        LayoutActivityAgentCreatorBinding bar = LayoutActivityAgentCreatorBinding.bind(AgentScreens.content(page));
        assertEquals("AI找朋友", bar.title.getText().toString());
        assertTrue(bar.menuUser.getVisibility() != View.VISIBLE);

        AppRun.until("input bar shown", () -> page.getSupportFragmentManager().getFragments().size() == 1
                && page.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().size() >= 2);
        assertTrue(page.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()
                .stream().anyMatch(f -> f instanceof AiFindFriendInputFragment));

        AiFindFriendContainerFragment container = (AiFindFriendContainerFragment) page.getSupportFragmentManager().getFragments().get(0);
        AiFindFriendInputFragment inputBar = (AiFindFriendInputFragment) container.getChildFragmentManager().getFragments()
                .stream().filter(f -> f instanceof AiFindFriendInputFragment).findFirst().get();
        // The agent greets first, once its conversation is ready.
        AppRun.until("opening listed", () -> container.getAgentFragment().getChatAdapter$mobile().snapshot().stream()
                .anyMatch(m -> m instanceof AgentMessage.TextMessageReceiver && "from_agent_opening".equals(((AgentMessage) m).getMid())));
        LayoutFragmentAgentCreatorInputBinding input = LayoutFragmentAgentCreatorInputBinding.bind(inputBar.requireView());
        input.editMessage.setText("hiking on sundays");
        input.sendButton.performClick();
        AppRun.until("reply listed", () -> container.getAgentFragment().getChatAdapter$mobile().snapshot().stream()
                .anyMatch(m -> m instanceof AgentMessage.TextMessageReceiver
                        && "Matchmaker heard 3 words: hiking on sundays".equals(((AgentMessage) m).getText())));
    }
}
