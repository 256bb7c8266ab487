package com.jaltabex.lxy.ai.agents.thread;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.AgentThreadMsg;
import com.jaltabex.lxy.ai.agents.bean.AgentInfo;
import com.jaltabex.lxy.ai.agents.chat.AgentChatterActivity;
import com.jaltabex.lxy.ai.agents.creator.AgentCreatorActivity;
import com.jaltabex.lxy.ai.agents.databinding.ListItemAgentsThreadListBinding;
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The agent conversation list: one row per agent from the agent database, newest first, with the
 * agent's name from its stored info, the latest text and the count of answers not read; a row
 * opens that agent's chat.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AgentsThreadListActivityTest {

    @Before
    public void newProcess() throws ReflectiveOperationException {
        AgentScreens.newProcess();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static AgentThreadMsg msg(String agentId, String mid, boolean sent, long time, String text) {
        return new AgentThreadMsg(agentId, mid, sent, time, 0, text, 0);
    }

    /** Hands the message to the manager and waits (up to 45 s: the first write opens the database) until it is kept. */
    private static void write(AgentThreadMsg message, String expected) throws InterruptedException {
        IAppManagerKt.getAppManager().getAi().getAgents().insertThread(message);
        long end = System.currentTimeMillis() + 45_000;
        while (!expected.equals(threads()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(expected, threads());
    }

    /** Clears the agent conversations that an earlier test of this process left. */
    private static void noThreads() {
        AgentDatabaseManager.getInstance().getDb().getOpenHelper().getWritableDatabase().execSQL("DELETE FROM AGENT_THREAD");
    }

    private static String threads() {
        StringBuilder out = new StringBuilder();
        try (Cursor cursor = AgentDatabaseManager.getInstance().getDb().getOpenHelper().getReadableDatabase()
                .query("SELECT LATEST_MESSAGE, UNREAD_COUNT FROM AGENT_THREAD ORDER BY UPDATE_TIME DESC")) {
            while (cursor.moveToNext()) {
                out.append(out.length() == 0 ? "" : ";").append(cursor.getString(0)).append('|').append(cursor.getInt(1));
            }
        }
        return out.toString();
    }

    @Test
    public void rowsShowEachAgentsLatestTextAndUnreadCount() throws InterruptedException {
        AgentScreens.storeAgent("a1", "Poet", "conv-a1", System.currentTimeMillis());
        noThreads();
        // The manager writes each message off the caller's thread; messages come one after another.
        write(msg("a1", "m1", false, 1_000L, "Roses"), "Roses|1");
        write(msg("a1", "m1", false, 1_100L, "Roses are red"), "Roses are red|1");   // the same answer, grown
        write(msg("a1", "m2", false, 1_200L, "Violets are blue"), "Violets are blue|2");
        write(msg("a2", "s1", true, 900L, "hello"), "Violets are blue|2;hello|0");
        IAppManagerKt.getAppManager().getAi().getAgents().insertThread(
                msg(AgentCreatorActivity.Companion.getCREATOR_AGENT_ID(), "c1", false, 2_000L, "creator"));

        AgentsThreadListActivity.Companion.launch(RuntimeEnvironment.getApplication());
        AgentsThreadListActivity screen = AgentScreens.open(AgentsThreadListActivity.class);
        RecyclerView list = screen.findViewById(com.jaltabex.lxy.ai.agents.R.id.follow_list);
        AppRun.until("two rows", () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);

        ListItemAgentsThreadListBinding first = ListItemAgentsThreadListBinding.bind(list.getChildAt(0));
        assertEquals("Poet", first.title.getText().toString());
        assertEquals("Violets are blue", first.message.getText().toString());
        assertEquals("2", first.notificationRedDot.getText().toString());
        assertEquals(View.VISIBLE, first.notificationRedDot.getVisibility());
        ListItemAgentsThreadListBinding second = ListItemAgentsThreadListBinding.bind(list.getChildAt(1));
        assertEquals("hello", second.message.getText().toString());
        assertFalse(second.notificationRedDot.getVisibility() == View.VISIBLE);

        list.getChildAt(0).performClick();
        Intent chat = AgentScreens.started();
        assertEquals(AgentChatterActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("a1", ((AgentInfo) chat.getParcelableExtra("extra_agents_item_info")).getAgentId());
        assertEquals(3, chat.getIntExtra("extra_agents_source", -1));
        assertTrue(screen.getSupportActionBar() != null || screen.getTitle() != null);
    }
}
