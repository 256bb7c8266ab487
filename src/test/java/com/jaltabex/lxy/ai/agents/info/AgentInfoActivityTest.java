package com.jaltabex.lxy.ai.agents.info;

import android.view.View;
import android.widget.TextView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.bean.AgentInfo;
import com.jaltabex.lxy.ai.agents.chat.AgentChatterActivity;
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAgentDetailBinding;
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAgentIntroBinding;
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAgentTagBinding;
import com.jaltabex.lxy.core.AppBinding;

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

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The agent's profile page, opened the way the follow list and the chat pages open it, shows the
 * newer info it fetches from the server (/aiAgent/info: user count, photo wall); its intro and tag cells open
 * the intro and tag pages with that info.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class AgentInfoActivityTest {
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

    public static AgentInfo poet(String agentId, List<String> tags) {
        return new AgentInfo(agentId, "Poet", "", "Writes short poems.", "", null, tags,
                Arrays.asList("m-one", "m-two"), null, 23_456L, "u9", "", false, 0, "conv-1", false, false, "");
    }

    @Test
    public void profileShowsTheServersNewerInfoAndOpensIntroAndTags() throws Exception {
        String agentId = "a" + System.nanoTime();
        // The server's info is newer: more users, and a work on the agent's photo wall.
        backend.agents.publishAgent(2, "draw", "Drawing", new JSONObject().put("id", agentId).put("name", "Poet")
                .put("intro", "Writes short poems.").put("userCount", 34_567).put("createUid", "u9")
                .put("modelList", new org.json.JSONArray().put("m-one").put("m-two"))
                .put("tagList", new org.json.JSONArray().put("Rhyme").put("Haiku").put("Ode")));
        backend.agents.publishWork(agentId, new JSONObject().put("id", "w" + agentId).put("thumbUrl", "https://img.invalid/t.png"));
        AgentScreens.signIn(backend, "Mira");
        AgentInfoActivity.Companion.launch(RuntimeEnvironment.getApplication(),
                poet(agentId, Arrays.asList("Rhyme", "Haiku", "Ode")));
        AgentInfoActivity profile = AgentScreens.open(AgentInfoActivity.class);
        LayoutActivityAgentDetailBinding page = LayoutActivityAgentDetailBinding.bind(AgentScreens.content(profile));
        AppRun.until("server's info shown", () -> "3.4万人聊过".contentEquals(page.agentUseCount.getText()));
        assertEquals("Poet", page.agentName.getText().toString());
        assertEquals("Writes short poems.", page.introDesc.getText().toString());
        assertEquals("官方", page.creatorDesc.getText().toString());   // no creator nickname
        assertEquals("m-one、m-two", page.modelDesc.getText().toString());
        assertEquals(3, page.tagListView.getChildCount());
        assertEquals("Haiku", ((TextView) page.tagListView.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, page.photoWallCell.getVisibility());

        page.introCell.performClick();
        AgentIntroActivity intro = AgentScreens.open(AgentIntroActivity.class);
        LayoutActivityAgentIntroBinding introPage = LayoutActivityAgentIntroBinding.bind(AgentScreens.content(intro));
        assertEquals("Writes short poems.", introPage.introText.getText().toString());

        page.tagCell.performClick();
        AgentTagActivity tags = AgentScreens.open(AgentTagActivity.class);
        LayoutActivityAgentTagBinding tagPage = LayoutActivityAgentTagBinding.bind(AgentScreens.content(tags));
        assertEquals(Arrays.asList("Rhyme", "Haiku", "Ode"), AgentScreens.texts(tagPage.tagsContainer));
        assertTrue(Arrays.equals(new int[]{999, 1000, 1001}, tagPage.tagsFlow.getReferencedIds()));

        page.btnCallUse.performClick();
        assertEquals(agentId, ((AgentInfo) AgentScreens.started().getParcelableExtra("extra_agents_item_info")).getAgentId());
    }
}
