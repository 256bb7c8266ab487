package com.jaltabex.lxy.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.APPCONTEXT_SIGNALS;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.core.IAppManager;
import com.jaltabex.lxy.sp.SPUtil;
import com.jaltabex.tk.kernel.jvm.SignalsKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push as the app's start joins it: consent starts vendor push, which makes the notification
 * channels. The device's push token is remembered, and
 * owed to the server again whenever it changes and after logout.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushManagerTest {

    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() throws ReflectiveOperationException {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2e6b1c9a0d4e73");
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Push state belongs to the process; Robolectric's tests share one.
        Field instance = PushManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        // Settings outlive the test in this JVM: the next test's start asks for consent again.
        SPUtil.INSTANCE.saveValue(SPUtil.SCENE.UTILS, SPUtil.KEY_PREFERENCE_PRIVACY_AGREE, false);
        AppBinding.release();
    }

    private boolean hasChannel(NotificationChannelManager.MessageType type) {
        return notifications.getNotificationChannel(type.id) != null;
    }

    /**
     * The channels come with vendor push, which consent starts (the notification manager's
     * onCreate, which would make the message channel at once, is never called by the app).
     */
    @Test
    public void consentStartsVendorPushWhichMakesTheChannels() {
        IAppManager appManager = Global.getAppManager();
        if (appManager.getDeviceInfo().isPrivacyAgreed()) {
            // Consent kept from an earlier test of this JVM: the start already ran vendor push,
            // before this test reset push for a new process; run it again as the start does.
            appManager.getThirdPush().onAppCreate();
        } else {
            assertFalse(hasChannel(NotificationChannelManager.MessageType.NORMAL));
            SignalsKt.emit(appManager.getSignals(), APPCONTEXT_SIGNALS.PERMISSION_ALLOW, null, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(PushManager.getInstance().isInited());
        assertTrue(hasChannel(NotificationChannelManager.MessageType.INTERACTIVE));
        assertEquals(app.getString(NotificationChannelManager.MessageType.NORMAL.name),
                notifications.getNotificationChannel(NotificationChannelManager.MessageType.NORMAL.id).getName().toString());
    }

    @Test
    public void tokenIsOwedToTheServerAgainWhenItChangesAndAfterLogout() {
        PushHelper helper = PushHelper.getInstance();
        helper.syncState(app, "token-A", 5);
        assertEquals("token-A", helper.getToken());
        assertEquals(5, helper.getTokenType());
        assertFalse(helper.isTokenUploaded());
        helper.setTokenUploaded(true);

        // The start-up call brings no token, and the same token again changes nothing.
        helper.syncState(app, null, 0);
        helper.syncState(app, "token-A", 5);
        assertEquals("token-A", helper.getToken());
        assertTrue(helper.isTokenUploaded());

        // Another channel's token for the same value is a change too.
        helper.syncState(app, "token-A", 6);
        assertFalse(helper.isTokenUploaded());
        helper.setTokenUploaded(true);

        for (int id : new int[]{PushManager.NOTIFY_ID_CONTACT_REQUEST, PushManager.NOTIFY_ID_MESSAGE,
                PushManager.NOTIFY_ID_SEND_FAIL, 7}) {
            notifications.notify(id, new NotificationCompat.Builder(app, "test")
                    .setSmallIcon(android.R.drawable.sym_def_app_icon).build());
        }
        helper.resetOnLogout();
        assertFalse(helper.isTokenUploaded());
        assertEquals("token-A", helper.getToken());
        assertNull(shadowOf(notifications).getNotification(PushManager.NOTIFY_ID_MESSAGE));
        assertNull(shadowOf(notifications).getNotification(PushManager.NOTIFY_ID_CONTACT_REQUEST));
        assertNull(shadowOf(notifications).getNotification(PushManager.NOTIFY_ID_SEND_FAIL));
        assertNotNull(shadowOf(notifications).getNotification(7));
    }

    /**
     * A message caught up by sync from a sender whose contact info is not cached yet waits for it,
     * and is still shown silently once the contact is ready.
     */
    @Test
    public void aSyncedMessageShownWhenItsSenderIsReadyStaysSilent() {
        // Past the alert interval, so only the sync flag decides whether it rings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        SignedIn.as("20111", "Ivy");
        PushManager push = PushManager.getInstance();
        push.setInitDone(true);
        push.notifyNewMessage("20112@youni", "m-20112", "{}", 1, 0, "hi", true);
        assertNull(shadowOf(notifications).getNotification(PushManager.NOTIFY_ID_MESSAGE));

        push.notifyNewMessageOnContactReady("20112@youni", 0);
        Notification shown = shadowOf(notifications).getNotification(PushManager.NOTIFY_ID_MESSAGE);
        assertNotNull(shown);
        // An alerting post is raised to high priority (with sound and vibration); a silent one is not.
        assertEquals(Notification.PRIORITY_DEFAULT, shown.priority);
        push.setInitDone(false);
        Global.getAppManager().getUser().logout();
    }
}
