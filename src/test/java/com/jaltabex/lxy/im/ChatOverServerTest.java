package com.jaltabex.lxy.im;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltabex.backend.MessagingServer;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.imkit.ImkitTests;
import com.jaltabex.lxy.imkit.chat.ChatterActivity;
import com.jaltabex.lxy.imkit.chat.ChatterAdapter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import im.youni.iccs.client.PacketConnection;
import im.youni.iccs.iprotobuf.domain.MessageProto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A chat between the app's user (signed in; the app's messaging service connects to the messaging
 * server on this machine) and a second client (20002) that the test opens on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatOverServerTest {
    private static MessagingServer server;
    private Incoming in;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MessagingServer.start();
    }

    @AfterClass
    public static void stopServer() {
        MessagingServer.stop();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        if (in != null) {
            in.stop();
            in.service.onDestroy();
        }
        AppBinding.release();
    }

    private static PacketConnection openB(BlockingQueue<MessageProto.Message> got) throws Exception {
        return PacketConnection.open(server.address(), "20002@youni", m -> got.add((MessageProto.Message) m));
    }

    private static MessageProto.Message text(String mid, String from, String to, String body) {
        return MessageProto.Message.newBuilder().setMid(mid).setFrom(from).setTo(to)
                .setType(KxPacket.MESSAGE_TYPE_TEXT).setBody(body).setCreateTime(System.currentTimeMillis() + 1000).build();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The app's chat screen with 20002 (ChatManger.startChat) sends a text; 20002 is offline, so
     * the server holds it and delivers it when 20002 connects. 20002's reply reaches the app, which
     * stores it under 20002, and the open chat screen shows it below the sent one and reads it.
     */
    @Test
    public void aTextFromTheChatScreenReachesTheOtherSideAndTheReplyShows() throws Exception {
        ImkitTests.signIn("10086", "Mara");
        in = Incoming.start();
        ContactInfoItem bo = new ContactInfoItem();
        bo.setUid("20002");
        Global.getAppManager().getChat().startChat(in.app, bo);
        ChatterActivity page = Robolectric.buildActivity(ChatterActivity.class,
                shadowOf(in.app).getNextStartedActivity()).setup().get();
        find(page.getWindow().getDecorView(), EditText.class).setText("On my way");
        find(page.getWindow().getDecorView(), Button.class).performClick();
        Incoming.until(() -> !server.held("20002").isEmpty());

        BlockingQueue<MessageProto.Message> toB = new LinkedBlockingQueue<>();
        PacketConnection b = openB(toB);
        MessageProto.Message got = toB.poll(5, TimeUnit.SECONDS);
        assertNotNull("nothing reached 20002", got);
        assertEquals("10086@youni", got.getFrom());
        assertEquals(KxPacket.MESSAGE_TYPE_TEXT, got.getType());
        assertEquals("On my way", got.getBody());
        assertEquals(List.of(got), in.service.getSentPackets("20002"));

        b.send(text("r1", "20002@youni", "10086@youni", "Looks steep"));
        Incoming.until(() -> in.row("r1") != null);
        assertEquals("20002", in.row("r1").getAsString("contact_relate"));
        ChatterAdapter shown = (ChatterAdapter) find(page.getWindow().getDecorView(), ListView.class).getAdapter();
        Incoming.until(() -> shown.getCount() == 2);
        assertEquals("Looks steep", shown.getItem(1).text);
        assertFalse(shown.getItem(1).isSend);
        Incoming.until(() -> in.unread("20002") == 0);
        b.close();
    }

    /**
     * A reply that came while the app was not running waits on the server; the messaging service,
     * started as the app starts it, connects as the signed-in user and stores it.
     */
    @Test
    public void aReplyThatCameWhileTheAppWasOffIsStoredWhenItConnects() throws Exception {
        PacketConnection b = openB(new LinkedBlockingQueue<>());
        b.send(text("r2", "20002@youni", "10087@youni", "You there?"));
        Incoming.until(() -> server.held("10087").size() == 1);

        ImkitTests.signIn("10087", "Mara");
        in = Incoming.start();
        Incoming.until(() -> in.row("r2") != null);
        assertEquals("You there?", in.row("r2").getAsString("text"));
        assertEquals(1, in.unread("20002"));
        b.close();
    }
}
