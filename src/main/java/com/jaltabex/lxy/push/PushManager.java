package com.jaltabex.lxy.push;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.sp.SPUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the app's message notifications (new messages, contact requests, failed sends) and keeps
 * the user's notification settings: message notify on/off, sound (with the ringtone chosen in the
 * sound settings), vibration and avatars.
 */
public class PushManager {

    /** Notification ids, also the "type" of cancelNotification. */
    public static final int NOTIFY_ID_CONTACT_REQUEST = 0;
    public static final int NOTIFY_ID_MESSAGE = 1;
    public static final int NOTIFY_ID_SEND_FAIL = 2;

    private static final String KEY_MESSAGE_NOTIFY = "key_message_notify_enabled";
    private static final String KEY_SOUND = "key_message_notify_sound";
    private static final String KEY_VIBRATION = "key_message_notify_vibration";
    private static final String KEY_SHOW_AVATAR = "key_message_notify_avatar";
    /** Written by NotificationSoundSettingsActivity. */
    private static final String KEY_SOUND_URL = "notify_sound_url";

    /** Sound and vibration ring at most once in this many ms. */
    private static final long ALERT_INTERVAL_MS = 3000;
    private static final long[] VIBRATION = new long[]{0, 200, 100, 200};

    private static volatile PushManager instance;

    private volatile boolean inited = false;
    private volatile boolean initDone = false;
    private long lastAlertTime = 0;

    /** Messages waiting for their sender's contact info, by sender. */
    private final Map<String, PendingMessage> pending = new HashMap<>();

    private static final class PendingMessage {
        String from;
        String mid;
        String extension;
        int mimeType;
        int subtype;
        String body;
        boolean fromSync;
    }

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    /** Creates the manager and the default message channel. */
    public static void setup() {
        getInstance();
        NotificationChannelManager.resolveChannelId(NotificationChannelManager.MessageType.NORMAL);
    }

    private static Context context() {
        return Global.getAppShared().getApplication();
    }

    public void init() {
        NotificationChannelManager.resolveChannelId(NotificationChannelManager.MessageType.NORMAL);
        NotificationChannelManager.resolveChannelId(NotificationChannelManager.MessageType.INTERACTIVE);
        inited = true;
    }

    public boolean isInited() {
        return inited;
    }

    /**
     * Set once the logged-in user's data is loaded; message notifications wait for it.
     */
    public void setInitDone(boolean done) {
        initDone = done;
    }

    public boolean isMessageNotifyEnabled() {
        return SPUtil.INSTANCE.getBoolean(SPUtil.SCENE.PUSH, KEY_MESSAGE_NOTIFY, true);
    }

    public void setMessageNotifyEnabled(boolean enabled) {
        SPUtil.INSTANCE.saveValue(SPUtil.SCENE.PUSH, KEY_MESSAGE_NOTIFY, enabled);
        if (!enabled) {
            cancelNotification(NOTIFY_ID_MESSAGE);
        }
    }

    /** Whether the system lets the app post notifications. */
    public boolean isNotificationEnabled() {
        try {
            return NotificationManagerCompat.from(context()).areNotificationsEnabled();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Logged in, message notify switched on and notifications allowed by the system. */
    public boolean isPushEnabled() {
        return Global.getAppManager().getUser().getLogined() && isMessageNotifyEnabled() && isNotificationEnabled();
    }

    public static boolean isSoundEnabled() {
        return SPUtil.INSTANCE.getBoolean(SPUtil.SCENE.PUSH, KEY_SOUND, true);
    }

    public static boolean isVibrationEnabled() {
        return SPUtil.INSTANCE.getBoolean(SPUtil.SCENE.PUSH, KEY_VIBRATION, true);
    }

    public static boolean isShowAvatar() {
        return SPUtil.INSTANCE.getBoolean(SPUtil.SCENE.PUSH, KEY_SHOW_AVATAR, true);
    }

    /** The chosen notification sound, or null for the system default. */
    public static Uri getSoundUri() {
        String url = SPUtil.INSTANCE.getString(SPUtil.SCENE.NOTIFY_GUIDE, KEY_SOUND_URL, "");
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    public void cancelNotification(int type) {
        try {
            NotificationManagerCompat.from(context()).cancel(type);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void jumpNotificationSetting(Activity activity) {
        openNotificationSettings(activity);
    }

    /** Opens the app's notification settings, or its details page where that screen is missing. */
    public void openNotificationSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        intent.putExtra("app_package", activity.getPackageName());
        intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            try {
                activity.startActivity(details);
            } catch (Exception ignored) {
            }
        }
    }

    private String displayName(String uid) {
        ContactInfoItem item = uid == null ? null : Global.getAppManager().getContact().getContactFromCache(uid);
        return item == null ? null : item.getNameForShow();
    }

    private static String preview(String body) {
        return TextUtils.isEmpty(body) ? "[新消息]" : body;
    }

    /**
     * A new chat message. When the sender is not yet known, the notification waits for
     * notifyNewMessageOnContactReady. Messages caught up by sync ring no sound.
     */
    public void notifyNewMessage(String from, String mid, String extension, int mimeType, int subtype, String body, boolean fromSync) {
        if (!isPushEnabled() || !initDone) {
            return;
        }
        String name = displayName(from);
        if (name == null) {
            PendingMessage message = new PendingMessage();
            message.from = from;
            message.mid = mid;
            message.extension = extension;
            message.mimeType = mimeType;
            message.subtype = subtype;
            message.body = body;
            message.fromSync = fromSync;
            synchronized (pending) {
                pending.put(from, message);
            }
            return;
        }
        Intent intent = Global.getAppManager().getIntentHandler().notifyMsgToChatterIntent(0, from, extension, mid, subtype);
        post(NOTIFY_ID_MESSAGE, NotificationChannelManager.MessageType.NORMAL, name, preview(body), intent, !fromSync);
    }

    /**
     * The sender's contact info has arrived: posts the message that waited for it.
     */
    public void notifyNewMessageOnContactReady(String relateContact, int bizType) {
        PendingMessage message;
        synchronized (pending) {
            message = pending.remove(relateContact);
        }
        if (message == null || !isPushEnabled()) {
            return;
        }
        String name = displayName(relateContact);
        Intent intent = Global.getAppManager().getIntentHandler().notifyContactReadyToChatterIntent(0, relateContact, bizType, message.subtype);
        post(NOTIFY_ID_MESSAGE, NotificationChannelManager.MessageType.NORMAL,
                name != null ? name : context().getApplicationInfo().loadLabel(context().getPackageManager()).toString(),
                preview(message.body), intent, !message.fromSync);
    }

    /** A contact request; tapping opens the requester's profile. */
    public void notifyAddContactMessage(String mid, String rid, String ext, ContactInfoItem item, boolean fromSync) {
        if (!isPushEnabled() || item == null) {
            return;
        }
        String name = item.getNameForShow();
        Intent intent = Global.getAppManager().getIntentHandler().notifyRequestUserDetailIntent(item, rid, false);
        post(NOTIFY_ID_CONTACT_REQUEST, NotificationChannelManager.MessageType.INTERACTIVE, name, "请求添加你为好友", intent, !fromSync);
    }

    /** A message that could not be sent; tapping opens the chat. */
    public void notifySendFailMessage(String mid, String contactRelate) {
        if (!isPushEnabled()) {
            return;
        }
        Intent intent = Global.getAppManager().getIntentHandler().notifySendFailToChatterIntent(true, contactRelate, 0);
        String name = displayName(contactRelate);
        post(NOTIFY_ID_SEND_FAIL, NotificationChannelManager.MessageType.NORMAL,
                name != null ? name : context().getApplicationInfo().loadLabel(context().getPackageManager()).toString(),
                "消息发送失败", intent, false);
    }

    private void post(int id, NotificationChannelManager.MessageType type, String title, String text, Intent intent, boolean alert) {
        Context context = context();
        String channelId = NotificationChannelManager.resolveChannelId(type);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(text)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis());
        long now = System.currentTimeMillis();
        if (alert && now - lastAlertTime > ALERT_INTERVAL_MS) {
            if (isSoundEnabled()) {
                Uri sound = getSoundUri();
                if (sound != null) {
                    builder.setSound(sound);
                } else {
                    builder.setDefaults(Notification.DEFAULT_SOUND);
                }
            }
            if (isVibrationEnabled()) {
                builder.setVibrate(VIBRATION);
            }
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            lastAlertTime = now;
        } else {
            builder.setSilent(true);
        }
        try {
            NotificationManagerCompat.from(context).notify(id, builder.build());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
