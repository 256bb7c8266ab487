package com.jaltabex.lxy.im;

import com.jaltabex.lxy.core.AppBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import im.youni.iccs.iprotobuf.domain.MessageProto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The messaging service's dispatch of incoming chat messages: a message that no receiver takes (an
 * unknown type, or a known type of an unknown kind) is dropped without a trace, and a thread
 * without messages gets no unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingServiceDispatchTest {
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
    public void messagesNoReceiverTakesAreDropped() {
        int[][] untaken = {
                {9999, 0},   // no such type
                {10006, 9},  // a box of no known kind
                {38, 3},     // a pinned action of no known kind
                {56, 0},     // a group command that is no notice (biz type of the sender: single chat)
        };
        for (int[] t : untaken) {
            MessageProto.Message msg = in.deliver(Incoming.packet("90009@youni", t[0], t[1], "{}"));
            assertNull(t[0] + "/" + t[1] + " stored", in.row(msg.getMid()));
        }
        assertEquals(-1, in.unread("90009"));
    }
}
