package com.jaltabex.lxy.im.receiver.stroll;

import android.content.ContentValues;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.im.Incoming;
import com.jaltabex.lxy.stroll.StrollNotice;
import com.jaltabex.lxy.stroll.notice.StrollNoticeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import im.youni.iccs.iprotobuf.domain.MessageProto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Stroll messages (type 141) are stored with their kind (subType) in data1; a like, comment,
 * favourite or follow notice also counts one unread notice of its kind for the stroll badges,
 * a shared post (5) or a kind the app doesn't know counts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StrollMsgReceiverTest {
    private Incoming in;
    private StrollNoticeManager notices;

    @Before
    public void setUp() {
        in = Incoming.start();
        notices = (StrollNoticeManager) Global.getAppManager().getStrollNotice();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        in.stop();
        AppBinding.release();
    }

    private MessageProto.Message deliver(int subType) {
        return in.deliver(Incoming.packet("60006@youni", 141, subType, "{\"postId\":\"p" + subType + "\"}"));
    }

    @Test
    public void noticesCountByKindAndEveryStrollMessageIsStored() {
        int comments = notices.getUnreadCount(StrollNotice.TYPE_COMMENT);
        int likes = notices.getUnreadCount(StrollNotice.TYPE_LIKE);
        int all = notices.getUnreadCount(StrollNotice.TYPE_ALL);

        MessageProto.Message comment = deliver(2);
        assertEquals(comments + 1, notices.getUnreadCount(StrollNotice.TYPE_COMMENT));
        ContentValues row = in.row(comment.getMid());
        assertNotNull(row);
        assertEquals(141, (int) row.getAsInteger("msg_type"));
        assertEquals("2", row.getAsString("data1"));
        assertEquals("{\"postId\":\"p2\"}", row.getAsString("msg_extend"));

        deliver(6);
        assertEquals(likes + 1, notices.getUnreadCount(StrollNotice.TYPE_LIKE));

        MessageProto.Message share = deliver(5);
        MessageProto.Message unknown = deliver(9);
        assertEquals(all + 2, notices.getUnreadCount(StrollNotice.TYPE_ALL));
        assertEquals("5", in.row(share.getMid()).getAsString("data1"));
        assertNotNull(in.row(unknown.getMid()));
    }
}
