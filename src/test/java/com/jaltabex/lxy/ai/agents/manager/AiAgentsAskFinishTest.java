package com.jaltabex.lxy.ai.agents.manager;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.jaltabex.backend.AppRun;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager;
import com.jaltabex.lxy.ai.agents.event.AgentAskFinishedEvent;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.eventbus.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.database.Cursor;

import static org.junit.Assert.assertEquals;

/**
 * An agent's "answer finished" notice (the agent message receiver hands it to the agents manager):
 * an ask kept without the user's own question is dropped and reported to no one; an ask whose
 * latest answer is already whole is reported finished at once, without asking the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AiAgentsAskFinishTest {
    private final List<String> finished = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onFinished(AgentAskFinishedEvent event) {
        finished.add(event.getAskId());
    }

    @Before
    public void newProcess() throws ReflectiveOperationException {
        AgentScreens.newProcess();
        EventBusHelper.getInstance().register(this);
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        EventBusHelper.getInstance().unregister(this);
        AppBinding.release();
    }

    private static SupportSQLiteDatabase db() {
        return AgentDatabaseManager.getInstance().getDb().getOpenHelper().getWritableDatabase();
    }

    private static void message(String mid, String askId, boolean sent, int status, long time) {
        db().execSQL("INSERT INTO AGENT_MESSAGE (MID, AGENT_ID, CONVERSATION_ID, ASK_ID, CREATE_TIME, SUB_TYPE, TEXT,"
                        + " STATUS, IS_SEND, IS_DELETE, SHARE_ENABLE, PLAY_PROGRESS) VALUES (?, ?, ?, ?, ?, 0, ?, ?, ?, 0, 0, -2)",
                new Object[]{mid, "a1", "conv-1", askId, time, "text of " + mid, status, sent ? 1 : 0});
    }

    private static int rows(String askId) {
        try (Cursor cursor = db().query("SELECT COUNT(*) FROM AGENT_MESSAGE WHERE ASK_ID = ?", new Object[]{askId})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void unpairedAsksAreDroppedAndWholeAnswersFinishAtOnce() {
        String run = Long.toString(System.nanoTime());
        String orphan = "ask-orphan-" + run;
        String whole = "ask-whole-" + run;
        message("m-orphan-" + run, orphan, false, 1, 1_000L);
        message("m-q-" + run, whole, true, 0, 2_000L);
        message("m-a-" + run, whole, false, 0, 3_000L);

        IAppManagerKt.getAppManager().getAi().getAgents().onAskFinish("a1", "conv-1", orphan);
        IAppManagerKt.getAppManager().getAi().getAgents().onAskFinish("a1", "conv-1", whole);
        AppRun.until("whole ask reported", () -> finished.contains(whole));

        assertEquals(0, rows(orphan));
        assertEquals(2, rows(whole));
        assertEquals(List.of(whole), finished);
    }
}
