package com.jaltabex.lxy.im.receiver.ai;

import com.jaltabex.lxy.eventbus.AiWorkShopGenErrorEvent;
import com.jaltabex.lxy.eventbus.AiWorkShopPowerResultEvent;
import com.jaltabex.lxy.sp.SPUtil;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.im.Incoming;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import im.youni.iccs.iprotobuf.domain.MessageProto;

import java.util.Arrays;

import unnamed.IntentUtils;

import static org.junit.Assert.assertEquals;

/**
 * The AI workshop's messages (type 10009), stored with their kind for the workshop cards: a
 * finished creation (subType 2) keeps its images as the latest and announces them; a failed one
 * (4, 5) announces its title.
 */
@RunWith(RobolectricTestRunner.class)
public class AiWorkShopMsgReceiverTest {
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
    public void aCreationsImagesAreKeptAndAnnouncedAndAFailureToo() {
        MessageProto.Message done = in.deliver(Incoming.packet("ws71@youni", 10009, 2,
                "{\"genId\":\"gen1\",\"imageList\":[\"https://example.invalid/a.jpg\",\"https://example.invalid/b.jpg\"]}"));
        AiWorkShopPowerResultEvent result = in.await(AiWorkShopPowerResultEvent.class);
        assertEquals("gen1", result.getTaskId());
        assertEquals(Arrays.asList("https://example.invalid/a.jpg", "https://example.invalid/b.jpg"), result.getImageList());
        assertEquals("[\"https://example.invalid/a.jpg\",\"https://example.invalid/b.jpg\"]",
                SPUtil.INSTANCE.getString(SPUtil.SCENE.AI_WORK_SHOP,
                        IntentUtils.appendUid("key_ai_work_shop_latest_create_img_list"), ""));
        assertEquals("2", in.row(done.getMid()).getAsString("data1"));

        in.deliver(Incoming.packet("ws71@youni", 10009, 5, "{\"title\":\"Too busy\"}"));
        AiWorkShopGenErrorEvent failed = in.await(AiWorkShopGenErrorEvent.class);
        assertEquals(5, failed.getSubType());
        assertEquals("Too busy", failed.getMessage());
    }
}
