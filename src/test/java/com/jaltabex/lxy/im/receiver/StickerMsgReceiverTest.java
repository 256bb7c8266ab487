package com.jaltabex.lxy.im.receiver;

import android.content.ContentValues;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.im.Incoming;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import im.youni.iccs.iprotobuf.domain.MessageProto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A sticker message (type 136) from a friend is stored in that chat as received and unread. */
@RunWith(RobolectricTestRunner.class)
public class StickerMsgReceiverTest {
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
    public void aStickerIsStoredInItsChatWithItsRawExtension() {
        String ext = "{\"stickerId\":\"s9\",\"url\":\"https://example.invalid/s9.webp\"}";
        MessageProto.Message msg = in.deliver(Incoming.packet("20002@youni", 136, 0, ext));
        ContentValues row = in.row(msg.getMid());
        assertNotNull("sticker not stored", row);
        assertEquals("20002", row.getAsString("contact_relate"));
        assertEquals(136, (int) row.getAsInteger("msg_type"));
        assertEquals(ext, row.getAsString("msg_extend"));
        assertEquals(1, (int) row.getAsInteger("type"));
        assertEquals(1, in.unread("20002"));
    }
}
