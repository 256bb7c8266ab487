package com.jaltabex.lxy.im.receiver.ai;

import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.im.Incoming;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;

import im.youni.iccs.iprotobuf.domain.MessageProto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * An agent's notice (type 10010): a like of the user's work (subType 3) is kept among the agent
 * notices, once per liker and work; the message is stored with its kind.
 */
@RunWith(RobolectricTestRunner.class)
public class AiAgentsMsgReceiverTest {
    private Incoming in;

    @Before
    public void setUp() {
        in = Incoming.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        in.stop();
        AppBinding.release();
    }

    @Test
    public void aLikeIsKeptAmongTheAgentNotices() {
        String liker = "u" + System.nanoTime();
        String ext = "{\"uid\":\"" + liker + "\",\"nickname\":\"Lin\",\"headIconUrl\":\"https://example.invalid/h.jpg\","
                + "\"contentId\":\"w3\",\"timeStamp\":1700000000123}";
        MessageProto.Message msg = in.deliver(Incoming.packet("agent61@youni", 10010, 3, ext));
        // Room reads off the main thread, as the app does.
        Incoming.until(() -> CompletableFuture.supplyAsync(
                () -> AgentDatabaseManager.getInstance().getNoticeDao().getNotice(liker, "w3")).join() != null);
        assertNotNull(in.row(msg.getMid()));
        assertEquals("3", in.row(msg.getMid()).getAsString("data1"));
    }
}
