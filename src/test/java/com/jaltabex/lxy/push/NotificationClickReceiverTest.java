package com.jaltabex.lxy.push;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.jaltabex.lxy.contact.bean.ContactAlertEntity;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.imkit.ImkitTests;
import com.jaltabex.tk.kernel.jvm.Json;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.ContactAlertNotifier;
import unnamed.ContactRequestUris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "ignore" buttons of the contact notifications: the click arrives as a broadcast to
 * NotificationClickReceiver, which marks the requester's request read off the main thread and
 * takes the notification down.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NotificationClickReceiverTest {

    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2e6b1c9a0d4e73");
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowLog.clear();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private void request(String fromUid) {
        ContentValues row = new ContentValues();
        row.put("from_uid", fromUid);
        row.put("from_nick_name", "Nick " + fromUid);
        row.put("request_type", 0);
        row.put("source_type", 3);
        row.put("read_status", 0);
        row.put("accept_status", 0);
        assertNotNull(app.getContentResolver().insert(ContactRequestUris.CONTENT_URI, row));
    }

    private int readStatus(String fromUid) {
        try (Cursor c = app.getContentResolver().query(ContactRequestUris.CONTENT_URI, null,
                "from_uid=?", new String[]{fromUid}, null)) {
            assertTrue(c.moveToFirst());
            return c.getInt(c.getColumnIndexOrThrow("read_status"));
        }
    }

    private void post(int id) {
        notifications.notify(id, new NotificationCompat.Builder(app, "test")
                .setSmallIcon(android.R.drawable.sym_def_app_icon).setContentTitle("t").build());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Intent click(Context context, String action, String fromUid) {
        return new Intent(context, NotificationClickReceiver.class).setAction(action)
                .putExtra("extra_mid", "mid-7").putExtra("extra_sourcetype", 3).putExtra("from_uid", fromUid);
    }

    private static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void ignoringAContactRequestReportsTheClickMarksItReadAndCancelsItsNotification() throws Exception {
        request("u-100");
        request("u-200");
        post(PushManager.NOTIFY_ID_CONTACT_REQUEST);
        post(PushManager.NOTIFY_ID_MESSAGE);

        app.sendBroadcast(click(app, "extra_action_add_contact_ignore", "u-100"));
        await(() -> readStatus("u-100") == 1);
        await(() -> shadowOf(notifications).getNotification(PushManager.NOTIFY_ID_CONTACT_REQUEST) == null);

        assertEquals(0, readStatus("u-200"));
        assertNotNull(shadowOf(notifications).getNotification(PushManager.NOTIFY_ID_MESSAGE));
        List<String> events = logs("Logger2.event");
        assertEquals(1, events.size());
        String report = events.get(0);
        assertTrue(report, report.startsWith("msg_cli "));
        for (String field : new String[]{"from=friend", "mid=mid-7", "type=hl", "sourceType=3", "fromUid=u-100"}) {
            assertTrue(report, report.contains(field));
        }
    }

    /**
     * The app posts a recommendation alert (the large icon its launcher art); ignoring it takes
     * down only that alert and reports no click.
     */
    @Test
    public void ignoringARecommendationCancelsOnlyTheAlert() throws Exception {
        ImkitTests.signIn("10090", "Mara");
        request("u-300");
        Global.getAppManager().getNotification().notifyRecommendMessage(Json.INSTANCE.parse(new JSONObject()
                .put("text", "You may know Nick").put("sourceType", 3).put("expireTime", System.currentTimeMillis() + 60_000)
                .put("user", new JSONObject().put("uid", "u-300").put("nickname", "Nick u-300")).toString(), ContactAlertEntity.class));
        await(() -> shadowOf(notifications).getNotification(ContactAlertNotifier.NOTIFY_ID) != null);
        android.app.Notification alert = shadowOf(notifications).getNotification(ContactAlertNotifier.NOTIFY_ID);
        assertEquals("Nick u-300", alert.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertNotNull(alert.getLargeIcon());
        post(PushManager.NOTIFY_ID_CONTACT_REQUEST);

        app.sendBroadcast(click(app, "extra_action_recommend_ignore", "u-300"));
        await(() -> readStatus("u-300") == 1);
        await(() -> shadowOf(notifications).getNotification(ContactAlertNotifier.NOTIFY_ID) == null);

        assertNotNull(shadowOf(notifications).getNotification(PushManager.NOTIFY_ID_CONTACT_REQUEST));
        assertTrue(logs("Logger2.event").isEmpty());
    }
}
