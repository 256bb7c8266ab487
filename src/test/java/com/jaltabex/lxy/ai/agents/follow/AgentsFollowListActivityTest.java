package com.jaltabex.lxy.ai.agents.follow;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAgentsFollowListBinding;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.uikit.listui.list.PageState;

import org.json.JSONObject;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * The followed agents (the agents manager's launchFollowList opens it): the list is the server's
 * follow list (/aiAgent/follow/list) for the signed-in user, written to the agent database before
 * it shows: agents kept from before that the user no longer follows are not listed. Deleting one
 * (long press) ends the follow on the server (/aiAgent/follow/cancel).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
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
        AgentScreens.signOut();
        AppBinding.release();
    }

    /** The last request that reached the server at path (the server outlives the tests). */
    private static LocalBackend.Call last(String path) {
        java.util.List<LocalBackend.Call> calls = backend.calls(path);
        return calls.get(calls.size() - 1);
    }

    @Test
    public void theListIsTheServersFollowListAndACancelEndsAFollow() throws Exception {
        backend.agents.publishAgent(1, "hot", "Hot", new JSONObject().put("id", "f2").put("name", "Painter"));
        backend.agents.publishAgent(1, "hot", "Hot", new JSONObject().put("id", "f3").put("name", "Singer"));
        String uid = AgentScreens.signIn(backend, "Mira");
        backend.agents.follow(uid, "f2");
        AgentScreens.storeAgent("f1", "Poet", "conv-f1", System.currentTimeMillis());   // kept from before, no longer followed

        IAppManagerKt.getAppManager().getAi().getAgents().launchFollowList(RuntimeEnvironment.getApplication());
        AgentsFollowListActivity page = AgentScreens.open(AgentsFollowListActivity.class);
        LayoutActivityAgentsFollowListBinding list = LayoutActivityAgentsFollowListBinding.bind(AgentScreens.content(page));
        AppRun.until("list shown", () -> list.followList.getAdapter().getItemCount() == 1);
        assertTrue(AgentScreens.texts(list.followList).contains("Painter"));
        assertEquals(uid, last("/aiAgent/follow/list").user);

        // Long press, "delete": the follow ends on the server and the agent leaves the list.
        list.followList.getChildAt(0).performLongClick();
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(com.jaltabex.lxy.imkit.R.id.tv_first_pop_msg_fragment).performClick();
        AppRun.until("follow ended", () -> list.followList.getAdapter().getItemCount() == 0);
        assertEquals("f2", last("/aiAgent/follow/cancel").param("agentId"));
        assertEquals(PageState.State.EMPTY, list.stateView.getState());
    }
}
