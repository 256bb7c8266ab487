package com.jaltabex.lxy.im.receiver;

import android.content.ContentValues;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.database.bean.CircleNoticeItem;
import com.jaltabex.lxy.im.Incoming;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import im.youni.iccs.iprotobuf.domain.MessageProto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * A group notice that the server sends again (type 56, biz type 2) is stored in the group's chat
 * as a notice message (msg_type 53) with the notice's room id, which marks the group as having an
 * unread notice.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupNoticeCompensateReceiverTest {
    private static final String GROUP = "30003@muc.youni";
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
    public void aCompensatedNoticeMarksTheGroupsNoticeUnread() {
        assertEquals(0, CircleNoticeItem.getCircleThreadHasNoticeStatus(GROUP));
        String ext = "{\"bizType\":2,\"notice\":{\"noticeId\":7,\"rid\":\"30003\",\"content\":\"Meet at 8\"}}";
        MessageProto.Message msg = in.deliver(Incoming.packet(GROUP + "/20002", 56, 0, ext));

        ContentValues row = in.row(msg.getMid());
        assertNotNull("notice not stored", row);
        assertEquals(GROUP, row.getAsString("contact_relate"));
        assertEquals(53, (int) row.getAsInteger("msg_type"));
        assertEquals("30003", row.getAsString("data2"));
        assertEquals(ext, row.getAsString("msg_extend"));
        assertEquals(1, CircleNoticeItem.getCircleThreadHasNoticeStatus(GROUP));
        CircleNoticeItem.markGroupNoticeRead(GROUP);
        assertEquals(0, CircleNoticeItem.getCircleThreadHasNoticeStatus(GROUP));
    }

    /**
     * A notice that can't be read is still stored, without its room id; a type-56 message of
     * another biz type is not a notice and is not stored.
     */
    @Test
    public void aBrokenNoticeIsKeptWithoutRoomAndOtherBizTypesAreNotNotices() {
        MessageProto.Message broken = in.deliver(Incoming.packet(GROUP, 56, 0, "{\"bizType\":2,\"notice\":\"oops\"}"));
        ContentValues row = in.row(broken.getMid());
        assertNotNull(row);
        assertEquals(53, (int) row.getAsInteger("msg_type"));
        assertNull(row.getAsString("data2"));

        MessageProto.Message notJson = in.deliver(Incoming.packet(GROUP, 56, 0, "{bizType:2, notice:"));
        assertNull("unparsable extension has no biz type 2", in.row(notJson.getMid()));

        MessageProto.Message other = in.deliver(Incoming.packet(GROUP, 56, 0, "{\"bizType\":3,\"notice\":{\"rid\":\"30003\"}}"));
        assertNull(in.row(other.getMid()));
    }
}
