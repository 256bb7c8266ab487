package com.jaltabex.lxy.ai.agents.list;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAgentListBinding;
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentAiAgentListBinding;
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager;
import com.jaltabex.lxy.ai.agents.square.AiSquareActivity;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The agent market: the album entry shows a dot while a like notice is kept, except in the
 * text-only market, which has no album entry; its tabs and the first tab's agents come from the
 * server (/aiAgent/list).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class AgentListActivityTest {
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
    public void albumEntryCarriesTheNoticeDotUnlessTextOnly() throws Exception {
        backend.agents.publishAgent(AgentListActivity.SOURCE_TYPE_IMG, "draw", "Drawing",
                new JSONObject().put("id", "m1").put("name", "Painter").put("intro", "Paints portraits."));
        backend.agents.publishAgent(AgentListActivity.SOURCE_TYPE_IMG, "photo", "Photos",
                new JSONObject().put("id", "m2").put("name", "Retoucher"));
        AgentScreens.signIn(backend, "Mira");
        // A like of the user's work, as the agent message receiver hands it on.
        IAppManagerKt.getAppManager().getAi().getAgents().onPraiseMsgNotify("u5", "Lin", "", "w1", 1_700_000_000_000L);
        AppRun.until("notice kept", () -> CompletableFuture.supplyAsync(
                () -> AgentDatabaseManager.getInstance().getNoticeDao().getNotice("u5", "w1")).join() != null);

        AgentListActivity.Companion.launch(AgentScreens.caller(), AgentListActivity.SOURCE_TYPE_IMG,
                AgentListActivity.SOURCE_FROM_RECORD);
        Intent intent = AgentScreens.started();
        ActivityController<AgentListActivity> controller = Robolectric.buildActivity(AgentListActivity.class, intent).setup();
        AgentListActivity market = controller.get();
        LayoutActivityAgentListBinding page = LayoutActivityAgentListBinding.bind(AgentScreens.content(market));
        AppRun.until("dot shown", () -> page.notifyDot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.albumMenu.getVisibility());

        LayoutFragmentAiAgentListBinding list = LayoutFragmentAiAgentListBinding.bind(
                ((android.view.ViewGroup) market.findViewById(com.jaltabex.lxy.ai.agents.R.id.container)).getChildAt(0));
        // The server's tabs, and its agents of the first tab.
        AppRun.until("agents shown", () -> AgentScreens.texts(list.getRoot()).contains("Painter"));
        // The server outlives the test class: other classes' agents of this tab come first, and the
        // list lays out only the rows that fit, so it is scrolled to this test's agent, the last.
        RecyclerView agents = list.getRoot().findViewById(com.jaltabex.lxy.ai.agents.R.id.recycler);
        AppRun.until("own agent shown", () -> {
            agents.scrollToPosition(agents.getAdapter().getItemCount() - 1);
            return AgentScreens.texts(list.getRoot()).contains("Paints portraits.");
        });
        List<String> shown = AgentScreens.texts(list.getRoot());
        assertTrue(shown.toString(), shown.containsAll(List.of("Drawing", "Photos", "Paints portraits.")));
        assertFalse(shown.contains("Retoucher"));

        page.albumMenu.performClick();
        assertEquals(AiSquareActivity.class.getName(), AgentScreens.started().getComponent().getClassName());

        // Opened again for text agents: no album entry, so no dot either.
        controller.newIntent(new Intent(intent).putExtra(AgentListActivity.EXTRA_KEY_SOURCE_TYPE,
                AgentListActivity.SOURCE_TYPE_TEXT));
        assertFalse(page.albumMenu.getVisibility() == View.VISIBLE);
        assertFalse(page.notifyDot.getVisibility() == View.VISIBLE);
    }
}
