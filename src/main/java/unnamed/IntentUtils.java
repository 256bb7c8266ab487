package unnamed;

import android.content.Intent;

import com.jaltabex.lxy.core.Global;

/**
 * Small helpers for intents started from non-activity code, and per-user storage keys.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * Makes an intent startable from the application context: adds FLAG_ACTIVITY_NEW_TASK.
     */
    public static Intent applyDefaults(Intent intent) {
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** Same as applyDefaults. */
    public static Intent prepareIntent(Intent intent) {
        return applyDefaults(intent);
    }

    /**
     * The key made per user: key + "_" + uid while logged in, the key itself otherwise.
     */
    public static String appendUid(String key) {
        if (Global.getAppManager().getUser().getLogined()) {
            return key + "_" + Global.getAppManager().getUser().getUid();
        }
        return key;
    }
}
