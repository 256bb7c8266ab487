package com.jaltabex.lxy.im.receiver.gift;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.eventbus.GiftPinnedEvent;
import com.jaltabex.lxy.eventbus.GroupPhotoPinnedEvent;
import com.jaltabex.lxy.im.Incoming;
import com.jaltabex.lxy.sp.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import im.youni.iccs.iprotobuf.domain.MessageProto;
import unnamed.IntentUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * What an AI chat shows pinned (type 38): a gift (subType 1) or the group photo (subType 2), one
 * excluding the other per AI. The pin is kept in the settings and announced; nothing is stored in
 * the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActionExposedMsgReceiverTest {
    private static String AI = "ai7";
    private Incoming in;

    @Before
    public void setUp() {
        // The settings stay for the JVM: each test pins for an AI of its own.
        AI = "ai" + System.nanoTime();
        in = Incoming.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        in.stop();
        AppBinding.release();
    }

    private static String pinnedGift() {
        return SPUtil.INSTANCE.getString(SPUtil.SCENE.GIFT, IntentUtils.appendUid(AI + "key_gift_exposed"), "");
    }

    private static boolean photoPinned() {
        return SPUtil.INSTANCE.getBoolean(SPUtil.SCENE.CHAT, IntentUtils.appendUid(AI + "key_group_photo_pinned"), false);
    }

    @Test
    public void aGiftPinAndAPhotoPinReplaceEachOther() {
        MessageProto.Message gift = in.deliver(Incoming.packet(AI + "@youni", 38, 1, "{\"aid\":\"" + AI + "\",\"giftId\":\"g42\"}"));
        assertEquals("g42", pinnedGift());
        GiftPinnedEvent posted = in.await(GiftPinnedEvent.class);
        assertEquals(AI, posted.getAid());
        assertEquals("g42", posted.getGiftId());
        assertNull("a pin is no chat message", in.row(gift.getMid()));

        in.deliver(Incoming.packet(AI + "@youni", 38, 2, "{\"aid\":\"" + AI + "\"}"));
        assertTrue(photoPinned());
        assertEquals("", pinnedGift());
        assertEquals(AI, in.await(GroupPhotoPinnedEvent.class).getAid());

        in.deliver(Incoming.packet(AI + "@youni", 38, 1, "{\"aid\":\"" + AI + "\",\"giftId\":\"g43\"}"));
        assertFalse(photoPinned());
        assertEquals("g43", pinnedGift());
    }

    /** A pin without its AI, or one that can't be read, changes no pin. */
    @Test
    public void pinsWithoutAnAiOrUnreadableChangeNothing() {
        in.deliver(Incoming.packet(AI + "@youni", 38, 1, "{\"giftId\":\"g1\"}"));
        in.deliver(Incoming.packet(AI + "@youni", 38, 1, "not json"));
        in.deliver(Incoming.packet(AI + "@youni", 38, 2, "[]"));
        assertEquals("", pinnedGift());
        assertFalse(photoPinned());
        for (GiftPinnedEvent e : in.events(GiftPinnedEvent.class)) {
            assertNull(e.getAid());
        }
        assertTrue(in.events(GroupPhotoPinnedEvent.class).isEmpty());
    }
}
