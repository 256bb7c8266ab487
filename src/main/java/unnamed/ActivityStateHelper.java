package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Holds one navigation that had to wait for the main tab page (for example a jump requested while
 * the app was still starting). The main tab runs it on its next resume.
 */
public final class ActivityStateHelper {

    private static Intent pendingIntent = null;

    private ActivityStateHelper() {
    }

    /**
     * Replaces any navigation still waiting.
     */
    public static synchronized void setPending(Intent intent) {
        pendingIntent = intent;
    }

    public static synchronized boolean isPending() {
        return pendingIntent != null;
    }

    /**
     * Starts the waiting navigation from the given activity and forgets it, so it runs once.
     */
    public static void process(Activity activity) {
        Intent intent;
        synchronized (ActivityStateHelper.class) {
            intent = pendingIntent;
            pendingIntent = null;
        }
        if (intent == null || activity == null) {
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
