package com.jaltabex.lxy.im.receiver.ai;

import android.content.ContentValues;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.eventbus.AiBenefitPackNewEvent;
import com.jaltabex.lxy.eventbus.AiMiyouSphereNewEvent;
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
 * An AI's new benefit (type 137, subType 4) goes to the confidant sphere when its A/B switch is on,
 * else to the benefit packs; either marks it new for that AI and announces it. The message is kept
 * with its extension for the chat's card.
 */
@RunWith(RobolectricTestRunner.class)
public class AiMiyouMsgReceiverTest {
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
    public void aNewBenefitIsAnnouncedWhereTheSwitchSendsIt() {
        String ext = "{\"aiUid\":\"ai41\",\"benId\":\"b7\"}";
        MessageProto.Message msg = in.deliver(Incoming.packet("ai41@youni", 137, 4, ext));
        if (Global.getAppManager().getSync().getConfig().getAbConfig().miyouSphereEnable()) {
            AiMiyouSphereNewEvent e = in.await(AiMiyouSphereNewEvent.class);
            assertEquals("ai41", e.getAiUid());
            assertEquals("b7", e.getBenId());
            assertEquals(true, Global.getAppManager().getAi().getMiyouSphere().hasNew("ai41"));
        } else {
            AiBenefitPackNewEvent e = in.await(AiBenefitPackNewEvent.class);
            assertEquals("ai41", e.getAiUid());
            assertEquals("b7", e.getBenId());
            assertEquals(true, Global.getAppManager().getAi().getBenefitPack().hasNew("ai41"));
        }
        ContentValues row = in.row(msg.getMid());
        assertNotNull(row);
        assertEquals("4", row.getAsString("data1"));
        assertEquals(ext, row.getAsString("msg_extend"));
    }
}
