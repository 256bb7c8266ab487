package com.jaltabex.lxy.im.receiver;

import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.database.vo.MessageVo;
import com.jaltabex.lxy.im.Incoming;
import com.jaltabex.lxy.imkit.ImkitTests;
import com.jaltabex.lxy.imkit.chat.ChatterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import im.youni.iccs.iprotobuf.domain.MessageProto;
import unnamed.MessageDbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A sticker message (type 136) from a friend is stored in that chat as received and unread; one
 * the user sent shows in the chat screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerMsgReceiverTest {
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
    public void aStickerIsStoredInItsChatWithItsRawExtension() {
        String ext = "{\"stickerId\":\"s9\",\"url\":\"https://example.invalid/s9.webp\"}";
        MessageProto.Message msg = in.deliver(Incoming.packet("20002@youni", 136, 0, ext));
        ContentValues row = in.row(msg.getMid());
        assertNotNull("sticker not stored", row);
        assertEquals("20002", row.getAsString("contact_relate"));
        assertEquals(136, (int) row.getAsInteger("msg_type"));
        assertEquals(ext, row.getAsString("msg_extend"));
        assertEquals(1, (int) row.getAsInteger("type"));
        assertEquals(1, in.unread("20002"));
    }

    /** A sticker the user sent shows in its chat screen as a sent sticker row with its picture. */
    @Test
    public void aSentStickerShowsInItsChat() {
        ImkitTests.signIn("10086", "Mara");
        MessageVo sent = new MessageVo();
        sent.mid = "sent-s9";
        sent.from = "10086";
        sent.to = sent.contactRelate = "20002";
        sent.mimeType = 136;
        sent.isSend = sent.isRead = true;
        sent.time = System.currentTimeMillis();
        sent.extention = "{\"stickerImage\":\"{\\\"img\\\":\\\"https://example.invalid/s9.webp\\\"}\"}";
        assertNotNull(MessageDbHelper.insertMessage(sent));
        ContactInfoItem bo = new ContactInfoItem();
        bo.setUid("20002");
        Global.getAppManager().getChat().startChat(in.app, bo);
        ChatterActivity page = Robolectric.buildActivity(ChatterActivity.class,
                shadowOf(in.app).getNextStartedActivity()).setup().get();
        ListView list = listIn(page.getWindow().getDecorView());
        Incoming.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        View row = list.getAdapter().getView(0, null, list);
        assertTrue(row.findViewById(com.jaltabex.lxy.imkit.R.id.iv_sticker_chat_item) instanceof ImageView);
    }

    private static ListView listIn(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof ListView ? (ListView) view : null;
    }
}
