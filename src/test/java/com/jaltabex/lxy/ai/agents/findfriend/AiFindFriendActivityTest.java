package com.jaltabex.lxy.ai.agents.findfriend;

import android.view.View;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAgentCreatorBinding;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.main.maintab.discover.DiscoverVM;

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
 * no creations menu, and the find-friend chat with its input bar below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEncrypt.class, instrumentedPackages = "com.jaltabex.jni.Encrypt")
@LooperMode(LooperMode.Mode.PAUSED)
public class AiFindFriendActivityTest {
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
    public void findFriendChatsWithTheFindFriendAgent() {
        new DiscoverVM().onCLickAiFindFriend(AgentScreens.caller());
        AiFindFriendActivity page = AgentScreens.open(AiFindFriendActivity.class);
        LayoutActivityAgentCreatorBinding bar = LayoutActivityAgentCreatorBinding.bind(AgentScreens.content(page));
        assertEquals("AI找朋友", bar.title.getText().toString());
        assertTrue(bar.menuUser.getVisibility() != View.VISIBLE);

        AppRun.until("input bar shown", () -> page.getSupportFragmentManager().getFragments().size() == 1
                && page.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().size() >= 2);
        assertTrue(page.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()
                .stream().anyMatch(f -> f instanceof AiFindFriendInputFragment));
    }
}
