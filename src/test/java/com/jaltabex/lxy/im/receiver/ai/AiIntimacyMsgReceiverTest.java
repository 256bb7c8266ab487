package com.jaltabex.lxy.im.receiver.ai;

import android.content.ContentValues;

import com.jaltabex.lxy.eventbus.AiIntimacyMsgEvent;
import com.jaltabex.lxy.eventbus.AiMemorialMsgEvent;
import com.jaltabex.lxy.eventbus.AiPlayAnimationEvent;
import com.jaltabex.lxy.sp.SPUtil;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.im.Incoming;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import im.youni.iccs.iprotobuf.domain.MessageProto;

import unnamed.IntentUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * A keepsake from an AI (type 27, subType 1): the AI's keepsake tally ("got/total") is kept, the
 * keepsake is announced and its animation asked for, and the message is stored as the keepsake
 * card (data1 1). A text or gift of an AI chat that carries the new intimacy ("kxai") moves the
 * AI's stored intimacy only in the direction it announces.
 */
@RunWith(RobolectricTestRunner.class)
public class AiIntimacyMsgReceiverTest {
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
    public void aKeepsakeIsTalliedAnnouncedAnimatedAndStored() {
        String ai = "ai" + System.nanoTime();
        String ext = "{\"mementoTotal\":10,\"mementoGot\":3,\"id\":\"k1\",\"name\":\"Shell\","
                + "\"url\":\"https://example.invalid/k1.webp\",\"thumbUrl\":\"\"}";
        MessageProto.Message msg = in.deliver(Incoming.packet(ai + "@youni", 27, 1, ext));

        assertEquals("3/10", SPUtil.INSTANCE.getString(SPUtil.SCENE.AI_INTIMACY,
                IntentUtils.appendUid(ai + "key_ai_memorial"), ""));
        AiMemorialMsgEvent memorial = in.await(AiMemorialMsgEvent.class);
        assertEquals(ai, memorial.getAiId());
        assertEquals(msg.getMid(), memorial.getMid());
        AiPlayAnimationEvent play = in.await(AiPlayAnimationEvent.class);
        assertEquals("https://example.invalid/k1.webp", play.getData().getImgUrl());
        assertEquals(0, play.getData().getType());

        ContentValues row = in.row(msg.getMid());
        assertNotNull(row);
        assertEquals(27, (int) row.getAsInteger("msg_type"));
        assertEquals("1", row.getAsString("data1"));
    }

    private static String intimacy(String action, int total) {
        return "{\"kxai\":{\"intimacy\":{\"action\":\"" + action + "\",\"total\":" + total
                + ",\"level\":2,\"numerical\":1}}}";
    }

    private static int stored(String ai) {
        return SPUtil.INSTANCE.getInt(SPUtil.SCENE.AI_INTIMACY, IntentUtils.appendUid(ai + "key_ai_intimacy"), -1);
    }

    @Test
    public void intimacyMovesOnlyInTheAnnouncedDirection() {
        String ai = "ai" + System.nanoTime();
        MessageProto.Message text = in.deliver(Incoming.packet(ai + "@youni", 1, 0, intimacy("increase", 40)).setBody("hi"));
        assertEquals(40, stored(ai));
        assertEquals(ai, in.await(AiIntimacyMsgEvent.class).getAiId());
        assertEquals("hi", in.row(text.getMid()).getAsString("text"));

        in.deliver(Incoming.packet(ai + "@youni", 1, 0, intimacy("increase", 35)));
        assertEquals("a stale increase is dropped", 40, stored(ai));
        in.deliver(Incoming.packet(ai + "@youni", 31, 0, intimacy("decrease", 30)));
        assertEquals(30, stored(ai));
        in.deliver(Incoming.packet(ai + "@youni", 1, 0, intimacy("reset", 0)));
        in.deliver(Incoming.packet(ai + "@youni", 1, 0, "{\"kxai\":{\"intimacy\":\"high\"}}"));
        assertEquals(30, stored(ai));
        assertEquals(2, in.events(AiIntimacyMsgEvent.class).size());
    }
}
