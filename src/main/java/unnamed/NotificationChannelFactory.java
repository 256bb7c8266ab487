package unnamed;

import android.app.NotificationChannel;

/**
 * Builds notification channels (API 26+) in the app's message group.
 */
public final class NotificationChannelFactory {

    private NotificationChannelFactory() {
    }

    public static NotificationChannel create(String id, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setGroup(NotificationChannelSetup.GROUP_ID);
        return channel;
    }
}
