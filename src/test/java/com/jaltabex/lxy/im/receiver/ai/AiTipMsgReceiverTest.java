package com.jaltabex.lxy.im.receiver.ai;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.im.Incoming;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import im.youni.iccs.iprotobuf.domain.MessageProto;

import static org.junit.Assert.assertEquals;

/** An AI tip (type 140) is stored with its kind (subType) for the chat's tip card. */
@RunWith(RobolectricTestRunner.class)
public class AiTipMsgReceiverTest {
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
    public void aTipIsStoredWithItsKind() {
        MessageProto.Message tip = in.deliver(Incoming.packet("ai51@youni", 140, 1, "{\"tip\":\"x\"}"));
        assertEquals(140, (int) in.row(tip.getMid()).getAsInteger("msg_type"));
        assertEquals("1", in.row(tip.getMid()).getAsString("data1"));
        assertEquals(1, in.unread("ai51"));
    }
}
