/*
 * Creates Android notification channels on demand, one per MessageType, and returns the channel id
 * that callers post with. Every lookup goes through ensureChannel. It creates the channel with
 * high importance, vibration and lights if the system has none with that id yet, then returns the
 * id. Below Android O nothing is created but the id is still returned, and failures are only
 * printed or swallowed.
 */
package com.jaltabex.lxy.push;

import android.app.NotificationChannel;
import android.content.Context;
import android.os.Build;

import com.jaltabex.lxy.core.Global;

import unnamed.NotificationChannelFactory;
import unnamed.NotificationChannelSetup;

public class NotificationChannelManager {
    public static void createChannel(Context context, String channelId, int nameRes, int descRes) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                android.app.NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService("notification");
                if (notificationManager != null) {
                    try {
                        // An existing channel is left untouched, so later changes to a
                        // MessageType's name or settings don't reach channels that already exist.
                        if (notificationManager.getNotificationChannel(channelId) == null) {
                            String channelName = context.getString(nameRes);
                            NotificationChannelSetup.prepare();
                            // Importance 4 matches NotificationManager.IMPORTANCE_HIGH.
                            NotificationChannel channel = NotificationChannelFactory.create(channelId, channelName, 4);
                            channel.setDescription(context.getString(descRes));
                            channel.enableVibration(true);
                            channel.enableLights(true);
                            // 1 matches Notification.VISIBILITY_PUBLIC, showing full content on
                            // the lock screen.
                            channel.setLockscreenVisibility(1);
                            notificationManager.createNotificationChannel(channel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static String getMomentChannelId() {
        return ensureChannel(MessageType.MOMENT);
    }

    public static String resolveChannelId(MessageType messageType) {
        // areChannelsEnabled always returns true, so the NORMAL fallback is never taken.
        return areChannelsEnabled() ? ensureChannel(messageType) : ensureChannel(MessageType.NORMAL);
    }

    public static boolean areChannelsEnabled() {
        return true;
    }

    public static String ensureChannel(MessageType messageType) {
        // Uses the application context from Global, so no caller context is needed; the existence
        // check runs on every call.
        createChannel(Global.getAppShared().getApplication(), messageType.id, messageType.name, messageType.des);
        return messageType.id;
    }

    /**
     * Each constant pairs a channel id with the string resource ids of its visible name and
     * description.
     */
    public enum MessageType {
        NORMAL("KX_NOTIFICATION_CHANNEL_MESSAGE", R.string.string_notify_channel_name, com.jaltabex.lxy.uikit.R.string.string_notify_channel_des),
        INTERACTIVE("KX_NOTIFICATION_CHANNEL_MESSAGE_INTERACTIVE", com.jaltabex.lxy.uikit.R.string.string_notify_channel_name_interactive, com.jaltabex.lxy.uikit.R.string.string_notify_channel_des),
        MOMENT("KX_NOTIFICATION_CHANNEL_MESSAGE_MOMENT", R.string.notification_O_moment_title, com.jaltabex.lxy.uikit.R.string.string_notify_channel_des),
        PUBLIC("KX_NOTIFICATION_CHANNEL_MESSAGE_PUBLIC", com.jaltabex.lxy.uikit.R.string.string_notify_channel_name_service, com.jaltabex.lxy.uikit.R.string.string_notify_channel_des);
        
        public String id;
        public int name;
        public int des;

        MessageType(String id, int name, int des) {
            this.id = id;
            this.name = name;
            this.des = des;
        }
    }
}
