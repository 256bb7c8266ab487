package com.jaltabex.lxy.im.receiver.ai;

import com.jaltabex.lxy.ai.bean.GroupPhotoStatus;
import com.jaltabex.lxy.eventbus.GroupPhotoAcceptEvent;
import com.jaltabex.lxy.eventbus.GroupPhotoResultEvent;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.im.Incoming;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import im.youni.iccs.iprotobuf.domain.MessageProto;

import static org.junit.Assert.assertEquals;

/**
 * The group photo's course (type 139): the invitation and the acceptance are stored as cards keyed
 * by the invitation (data1 = step, data2 = inviteId); an acceptance is announced with the
 * invitee's picture; a refusal writes its reason onto the invitation card, a finished photo writes
 * the success text onto the acceptance card, and both announce the result.
 */
@RunWith(RobolectricTestRunner.class)
public class AiGroupPhotoMsgReceiverTest {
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

    private MessageProto.Message deliver(int subType, String ext) {
        return in.deliver(Incoming.packet("ai31@youni", 139, subType, ext));
    }

    @Test
    public void theInvitationAndAcceptanceCardsFollowTheResult() {
        MessageProto.Message invite = deliver(1, "{\"inviteId\":\"inv1\"}");
        assertEquals("inv1", in.row(invite.getMid()).getAsString("data2"));
        assertEquals("1", in.row(invite.getMid()).getAsString("data1"));

        deliver(3, "{\"inviteId\":\"inv1\",\"desc\":\"Declined\"}");
        Incoming.until(() -> "Declined".equals(in.row(invite.getMid()).getAsString("data3")));
        assertEquals(GroupPhotoStatus.rejected, in.await(GroupPhotoResultEvent.class).getStatus());

        MessageProto.Message accept = deliver(2, "{\"inviteId\":\"inv2\",\"inviteeUid\":\"u9\","
                + "\"inviteeHeadUrl\":\"https://example.invalid/u9.jpg\"}");
        GroupPhotoAcceptEvent accepted = in.await(GroupPhotoAcceptEvent.class);
        assertEquals("inv2", accepted.getInviteId());
        assertEquals("u9", accepted.getAcceptorUid());
        deliver(4, "{\"inviteId\":\"inv2\",\"resultImage\":\"https://example.invalid/r.jpg\"}");
        Incoming.until(() -> in.row(accept.getMid()).getAsString("data3") != null);
        assertEquals("合拍照出片成功", in.row(accept.getMid()).getAsString("data3"));
        GroupPhotoResultEvent done = in.events(GroupPhotoResultEvent.class).get(1);
        assertEquals(GroupPhotoStatus.success, done.getStatus());
        assertEquals("https://example.invalid/r.jpg", done.getResultImage());
    }
}
