package com.jaltabex.lxy.ai.agents.chat;

import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.bean.AgentMessage;
import com.jaltabex.lxy.ai.agents.chat.input.AgentInputFragment;
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAgentChatterBinding;
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentAgentInputBinding;
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager;
import com.jaltabex.lxy.ai.agents.info.AgentInfoActivity;
import com.jaltabex.lxy.ai.agents.thread.AgentsThreadListActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The agent chat, opened the way the group-photo panel opens it (the agents manager's
 * launchChatter with the agent's id only): an agent kept fresh in the agent database shows at once,
 * with its input bar; an agent that isn't kept has to come from the server (/aiAgent/info, which
 * needs a signed-in session), and without it the chat shows its error page. A message typed and
 * sent goes to the server (/agent/commit), and the answer streamed back (/sse/commit, server-sent
 * events: "<agent> heard <n> words:" and then the words) shows as the agent's reply, and as the
 * latest text of the agent's row on the conversations page; a reply cut short is completed from
 * the server's copy (/agent/qa/query) when the ask's finish notice comes, which also brings up the
 * group-photo panel's way back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class AgentChatterActivityTest {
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

    private static java.util.List<String> replies(AgentChatterActivity chat) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (Object item : chat.getChatAdapter().snapshot()) {
            if (item instanceof AgentMessage.TextMessageReceiver) {
                out.add(((AgentMessage) item).getText());
            }
        }
        return out;
    }

    /** The reply kept for the ask: its text and status. */
    private static String reply(String askId) {
        try (Cursor row = AgentDatabaseManager.getInstance().getDb().getOpenHelper().getReadableDatabase()
                .query("SELECT TEXT, STATUS FROM AGENT_MESSAGE WHERE ASK_ID = ? AND IS_SEND = 0", new Object[]{askId})) {
            return row.moveToFirst() ? row.getString(0) + "|" + row.getInt(1) : null;
        }
    }

    @Test
    public void aSentMessageIsAnsweredWithTheStreamedReply() throws Exception {
        AgentScreens.signIn(backend, "Mira");
        String id = "p" + System.nanoTime();
        backend.agents.publishAgent(1, "t1", "Poems", new JSONObject().put("id", id).put("name", "Poet"));
        AgentScreens.storeAgent(id, "Poet", "conv-" + id, System.currentTimeMillis());
        AgentChatterActivity chat = chatWith(id);
        LayoutActivityAgentChatterBinding page = LayoutActivityAgentChatterBinding.bind(AgentScreens.content(chat));
        AppRun.until("agent shown", () -> "Poet".contentEquals(page.toolbar.title.getText()));
        LayoutFragmentAgentInputBinding input = LayoutFragmentAgentInputBinding.bind(
                chat.getSupportFragmentManager().findFragmentById(page.inputBar.getId()).requireView());

        input.editMessage.setText("roses are red");
        input.sendButton.performClick();
        // The reply is listed (the page's message list) under the sent message, whole, as streamed.
        AppRun.until("reply listed", () -> replies(chat).contains("Poet heard 3 words: roses are red"));
        assertEquals("roses are red", ((AgentMessage) chat.getChatAdapter().snapshot().get(2)).getText());
        LocalBackend.Call commit = backend.calls("/agent/commit").get(backend.calls("/agent/commit").size() - 1);
        assertEquals(id, commit.param("agentId"));
        assertEquals(commit.param("askId"), backend.calls("/sse/commit").get(backend.calls("/sse/commit").size() - 1).param("askId"));

        // Had the stream broken off after its first chunk, the ask's finish notice (the agent
        // message receiver hands it to the agents manager) completes the reply from the server's
        // copy (/agent/qa/query); opened from the group-photo panel, the chat then offers the way back.
        AgentDatabaseManager.getInstance().getDb().getOpenHelper().getWritableDatabase().execSQL(
                "UPDATE AGENT_MESSAGE SET TEXT = ?, STATUS = 1 WHERE ASK_ID = ? AND IS_SEND = 0",
                new Object[]{"Poet heard 3 words:", commit.param("askId")});
        IAppManagerKt.getAppManager().getAi().getAgents().onAskFinish(id, "conv-" + id, commit.param("askId"));
        AppRun.until("back popup shown", () -> chat.getSupportFragmentManager().findFragmentByTag("tag_group_photo_popup")
                instanceof GroupPhotoFinishedPopupFragment);
        // The popup can come before the completed text is written: wait for the text.
        AppRun.until("reply completed", () -> "Poet heard 3 words: roses are red|0".equals(reply(commit.param("askId"))));

        // The conversations page lists the agent with the reply as its latest text.
        AgentsThreadListActivity.Companion.launch(chat);
        AgentsThreadListActivity threads = AgentScreens.open(AgentsThreadListActivity.class);
        RecyclerView rows = threads.findViewById(com.jaltabex.lxy.ai.agents.R.id.follow_list);
        AppRun.until("conversation listed", () -> AgentScreens.texts(rows).contains("Poet heard 3 words: roses are red"));
    }
}
