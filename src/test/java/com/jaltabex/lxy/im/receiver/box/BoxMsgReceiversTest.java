package com.jaltabex.lxy.im.receiver.box;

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

/**
 * Box messages (type 10006) share one path: the box kind (subType) goes into data1, where the chat
 * cards tell a card box (4) from a coupon box (3).
 */
@RunWith(RobolectricTestRunner.class)
public class BoxMsgReceiversTest {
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
    public void cardAndCouponBoxesAreStoredWithTheirKind() {
        MessageProto.Message card = in.deliver(Incoming.packet("40004@youni", 10006, 4, "{\"boxId\":11}"));
        MessageProto.Message coupon = in.deliver(Incoming.packet("40004@youni", 10006, 3, "{\"boxId\":12}"));
        ContentValues cardRow = in.row(card.getMid());
        ContentValues couponRow = in.row(coupon.getMid());
        assertNotNull(cardRow);
        assertNotNull(couponRow);
        assertEquals(10006, (int) cardRow.getAsInteger("msg_type"));
        assertEquals("4", cardRow.getAsString("data1"));
        assertEquals("3", couponRow.getAsString("data1"));
        assertEquals(2, in.unread("40004"));
    }
}
