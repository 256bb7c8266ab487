package com.jaltabex.lxy.im.receiver.ai;

import android.content.ContentValues;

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
 * card (data1 1).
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
}
