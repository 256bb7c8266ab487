package com.jaltabex.lxy.im.receiver.gift;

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

/** A chat gift (type 31, any subType) is stored in the chat with the gift's description as sent. */
@RunWith(RobolectricTestRunner.class)
public class ChatGiftMsgReceiverTest {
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
    public void aGiftIsStoredWithItsExtension() {
        String ext = "{\"giftId\":\"g5\",\"giftName\":\"Rose\",\"count\":3}";
        MessageProto.Message gift = in.deliver(Incoming.packet("50005@youni", 31, 7, ext));
        ContentValues row = in.row(gift.getMid());
        assertNotNull(row);
        assertEquals("50005", row.getAsString("contact_relate"));
        assertEquals(31, (int) row.getAsInteger("msg_type"));
        assertEquals(ext, row.getAsString("msg_extend"));
        assertEquals(1, in.unread("50005"));
    }
}
