package com.jaltabex.lxy.imkit.chat.forward;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.ListView;

import com.jaltabex.lxy.contacts.SocialRows;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.im.Incoming;
import com.jaltabex.lxy.imkit.ImkitTests;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import im.youni.iccs.iprotobuf.domain.MessageProto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendMessageActivityTest {
    private Incoming in;

    @After
    public void endProcess() throws ReflectiveOperationException {
        in.stop();
        in.service.onDestroy();
        AppBinding.release();
    }

    /**
     * A web page's "share to chat" (ChatManger.sendWebViewShare) opens the pick-a-chat page on the
     * device's friends; picking one sends the link to that friend through the messaging service,
     * which keeps it in the friend's chat; the page says so and closes.
     */
    @Test
    public void aSharedLinkGoesToThePickedFriend() throws Exception {
        ImkitTests.signIn("60655", "Vera");
        in = Incoming.start();
        SocialRows.addContact("72101", "Wes", "wes", null, null, 0);
        Incoming.until(() -> Global.getAppManager().getContact().getContactFromCache("72101") != null);
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        Global.getAppManager().getChat().sendWebViewShare(web, "Low tide", "Walk out at six",
                "https://img.example.org/tide.png", "https://tides.example.org/today", false);
        Intent share = shadowOf(web).getNextStartedActivity();
        SendMessageActivity page = Robolectric.buildActivity(SendMessageActivity.class, share).setup().get();

        ListView chats = (ListView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, chats.getCount());
        assertEquals("Wes", chats.getItemAtPosition(0));
        chats.performItemClick(null, 0, 0);

        Incoming.until(() -> !in.service.getSentPackets("72101").isEmpty());
        MessageProto.Message sent = in.service.getSentPackets("72101").get(0);
        assertEquals("60655@youni", sent.getFrom());
        assertEquals("Low tide", sent.getBody());
        Incoming.until(() -> in.row(sent.getMid()) != null);
        ContentValues row = in.row(sent.getMid());
        assertEquals("72101", row.getAsString("contact_relate"));
        assertEquals(sent.getType(), (int) row.getAsInteger("msg_type"));
        JSONObject item = new JSONObject(row.getAsString("data1")).getJSONObject("appMsg").getJSONArray("items").getJSONObject(0);
        assertEquals("Walk out at six", item.getString("digest"));
        assertEquals("https://tides.example.org/today", item.getString("url"));
        Incoming.until(() -> "已发送".equals(ImkitTests.lastToast()));
        assertTrue(page.isFinishing());
    }
}
