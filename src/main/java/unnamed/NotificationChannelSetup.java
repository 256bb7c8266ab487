package unnamed;

import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.jaltabex.lxy.core.Global;

/**
 * One-time setup before the first channel is created: the message channel group the app's
 * channels belong to.
 */
public final class NotificationChannelSetup {

    public static final String GROUP_ID = "KX_NOTIFICATION_GROUP_MESSAGE";

    private static volatile boolean prepared = false;

    private NotificationChannelSetup() {
    }

    public static void prepare() {
        if (prepared || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        synchronized (NotificationChannelSetup.class) {
            if (prepared) {
                return;
            }
            Context context = Global.getAppShared().getApplication();
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                // Creating an existing group again only updates its name.
                nm.createNotificationChannelGroup(new NotificationChannelGroup(GROUP_ID, context.getApplicationInfo().loadLabel(context.getPackageManager())));
            }
            prepared = true;
        }
    }
}
