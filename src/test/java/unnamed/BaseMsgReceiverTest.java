package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.im.Incoming;
import com.jaltabex.lxy.push.PushManager;
import com.jaltabex.lxy.stroll.StrollNotice;
import com.jaltabex.lxy.stroll.notice.StrollNoticeManager;
import com.jaltabex.lxy.user.MyUserInfo;
import com.jaltabex.lxy.user.Uid;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;

import im.youni.iccs.iprotobuf.domain.MessageProto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the receivers' base does with what they take: a stored message of a receiver that announces
 * its messages (needNotify) goes to the app's message notification, one that doesn't (a compensated
 * group notice) does not; messages caught up by sync are acted on and stored once each.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseMsgReceiverTest {
    private Incoming in;

    @Before
    public void setUp() {
        in = Incoming.start();
        MyUserInfo me = new MyUserInfo();
        me.setUid(new Uid("10001", null));
        me.setNickname("Me");
        Global.getAppManager().getUser().login(me);
        PushManager.getInstance().setInitDone(true);
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        PushManager.getInstance().setInitDone(false);
        Global.getAppManager().getUser().logout();
        in.stop();
        AppBinding.release();
    }

    @Test
    public void announcedMessagesReachTheMessageNotification() {
        ShadowNotificationManager shown = shadowOf((NotificationManager) in.app.getSystemService(Context.NOTIFICATION_SERVICE));
        in.deliver(Incoming.packet("30003@muc.youni", 56, 0, "{\"bizType\":2,\"notice\":{\"rid\":\"30003\"}}"));
        Global.getAppManager().getNotification().notifyNewMessageOnContactReady("30003@muc.youni", 10000);
        assertEquals(0, shown.size());

        in.deliver(Incoming.packet("20002@youni", 136, 0, "{}").setBody("[sticker]"));
        Global.getAppManager().getNotification().notifyNewMessageOnContactReady("20002@youni", 0);
        assertEquals(1, shown.size());
        Notification n = shown.getAllNotifications().get(0);
        assertEquals("[sticker]", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void syncedMessagesAreHandledOnceEach() {
        StrollNoticeManager notices = (StrollNoticeManager) Global.getAppManager().getStrollNotice();
        int comments = notices.getUnreadCount(StrollNotice.TYPE_COMMENT);
        ArrayList<MessageProto.Message> synced = new ArrayList<>();
        synced.add(Incoming.packet("60007@youni", 141, 2, "{}").build());
        synced.add(Incoming.packet("60007@youni", 141, 2, "{}").build());
        MsgReceiverRegistry.getInstance().findReceiver(synced.get(0)).processSyncMsg(synced);
        assertEquals(comments + 2, notices.getUnreadCount(StrollNotice.TYPE_COMMENT));
        assertNotNull(in.row(synced.get(1).getMid()));
        assertEquals(2, in.unread("60007"));
    }
}
