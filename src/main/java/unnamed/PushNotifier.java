package unnamed;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Removes a shown notification by id (and tag, when it was posted with one).
 */
public final class PushNotifier {

    private PushNotifier() {
    }

    public static void clearNotification(Context context, int id, String tag) {
        if (context == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        try {
            nm.cancel(tag, id);
        } catch (Throwable t) {
            LogUtil.debug("PushNotifier", "cancel " + id + " failed: " + t);
        }
    }
}
