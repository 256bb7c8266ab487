package com.jaltabex.lxy.im.receiver.ai;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.eventbus.AiBenefitPackNewEvent;
import com.jaltabex.lxy.eventbus.AiMemorialMsgEvent;
import com.jaltabex.lxy.eventbus.AiMiyouSphereNewEvent;
import com.jaltabex.lxy.eventbus.AiPlayAnimationEvent;
import com.jaltabex.lxy.eventbus.AiWorkShopGenErrorEvent;
import com.jaltabex.lxy.eventbus.AiWorkShopPowerResultEvent;
import com.jaltabex.lxy.eventbus.GroupPhotoResultEvent;
import com.jaltabex.lxy.im.Incoming;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import im.youni.iccs.iprotobuf.domain.MessageProto;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * What the AI receivers do with payloads they can't use: the message is still stored (the chat
 * shows what came), but nothing is kept, announced or played from it, and nothing throws into the
 * messaging service.
 */
@RunWith(RobolectricTestRunner.class)
public class AiMsgReceiverRulesTest {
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

    private MessageProto.Message deliver(int type, int subType, String ext) {
        MessageProto.Message msg = in.deliver(Incoming.packet("ai81@youni", type, subType, ext));
        assertNotNull("type " + type + "/" + subType + " not stored", in.row(msg.getMid()));
        return msg;
    }

    @Test
    public void unusablePayloadsAreStoredButActOnNothing() throws InterruptedException {
        // a keepsake that can't be read, and a kind of intimacy message with no handling
        deliver(27, 1, "{\"mementoTotal\":\"ten\"");
        deliver(27, 2, "{\"mementoTotal\":10,\"mementoGot\":3}");
        // an image whose level isn't JSON
        in.deliver(Incoming.packet("ai81@youni", 2, 0, "").setMedia(
                MessageProto.Media.newBuilder().setExtension("intimacyLevel=3").build()));
        // a benefit without its AI
        deliver(137, 4, "{\"benId\":\"b1\"}");
        // group photo steps that can't be read: the invitation keeps no invitation id
        MessageProto.Message invite = deliver(139, 1, "inviteId=inv9");
        assertNull(in.row(invite.getMid()).getAsString("data2"));
        deliver(139, 3, "not json");
        // workshop results without creation or images, failures without title
        deliver(10009, 2, "{\"imageList\":[\"https://example.invalid/a.jpg\"]}");
        deliver(10009, 2, "{\"genId\":\"gen9\",\"imageList\":[]}");
        deliver(10009, 4, "{}");
        deliver(10009, 3, "{}");
        // an agent notice that isn't JSON
        deliver(10010, 3, "<like/>");

        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        for (Class<?> type : new Class<?>[]{AiMemorialMsgEvent.class, AiPlayAnimationEvent.class,
                AiMiyouSphereNewEvent.class, AiBenefitPackNewEvent.class, GroupPhotoResultEvent.class,
                AiWorkShopPowerResultEvent.class, AiWorkShopGenErrorEvent.class}) {
            assertTrue(type.getSimpleName() + " posted", in.events(type).isEmpty());
        }
    }
}
