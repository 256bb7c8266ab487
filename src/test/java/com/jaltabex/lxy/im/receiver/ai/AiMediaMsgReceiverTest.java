package com.jaltabex.lxy.im.receiver.ai;

import com.jaltabex.lxy.ai.bean.PlayAnimationData;
import com.jaltabex.lxy.eventbus.AiPlayAnimationEvent;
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
 * An AI's image or video that carries an intimacy level asks the chat to play its unlock
 * animation (an image by its url, a video by its cover) and is stored like any image or video; one
 * without a level is a plain media message.
 */
@RunWith(RobolectricTestRunner.class)
public class AiMediaMsgReceiverTest {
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

    private MessageProto.Message deliver(int type, String mediaExt) {
        MessageProto.Media media = MessageProto.Media.newBuilder().setUrl("https://example.invalid/full.jpg")
                .setThumbUrl("https://example.invalid/cover.jpg").setExtension(mediaExt).build();
        return in.deliver(Incoming.packet("ai21@youni", type, 0, "").setMedia(media));
    }

    @Test
    public void mediaWithAnIntimacyLevelPlaysItsAnimation() {
        MessageProto.Message image = deliver(2, "{\"intimacyLevel\":3,\"mediaFlag\":2}");
        PlayAnimationData played = in.await(AiPlayAnimationEvent.class).getData();
        assertEquals(image.getMid(), played.getId());
        assertEquals("https://example.invalid/full.jpg", played.getImgUrl());
        assertEquals("ai21", played.getFromUid());
        assertEquals(1, played.getType());
        assertEquals(3, played.getIntimacyLevel());
        assertEquals(2, played.getMediaFlag());
        assertNotNull(in.row(image.getMid()));

        deliver(4, "{\"intimacyLevel\":5}");
        Incoming.until(() -> in.events(AiPlayAnimationEvent.class).size() == 2);
        PlayAnimationData video = in.events(AiPlayAnimationEvent.class).get(1).getData();
        assertEquals("https://example.invalid/cover.jpg", video.getImgUrl());
        assertEquals(2, video.getType());

        MessageProto.Message plain = deliver(2, "{\"w\":640}");
        assertEquals(2, (int) in.row(plain.getMid()).getAsInteger("msg_type"));
        assertEquals(2, in.events(AiPlayAnimationEvent.class).size());
    }
}
