package unnamed;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.sp.SPUtil;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Work put off until after startup: start() runs once the base module is created, runDeferred()
 * once the logged-in user's data is loaded. It also tracks the notification permission status,
 * which is reported when it changes and at most once a day otherwise.
 */
public final class DeferredInitializer {

    private static final long UPLOAD_INTERVAL_MS = 24L * 60 * 60 * 1000;

    private static final AtomicBoolean started = new AtomicBoolean(false);

    private DeferredInitializer() {
    }

    public static void start() {
        if (!started.compareAndSet(false, true)) {
            return;
        }
        if (Global.getAppManager().getUser().getLogined()) {
            uploadLog();
        }
    }

    public static void runDeferred() {
        ExecutorProvider.getInstance().getExecutor().execute(DeferredInitializer::uploadLog);
    }

    /**
     * 1 when the app may post notifications, 0 otherwise.
     */
    public static int getNotificationStatus() {
        Context context = Global.getAppShared().getApplication();
        try {
            return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Reports the notification permission status when it differs from the last report or the
     * last report is a day old.
     */
    public static void uploadLog() {
        int status = getNotificationStatus();
        int lastStatus = SPUtil.INSTANCE.getInt(SPUtil.SCENE.PUSH, SPUtil.KEY_NOTIFY_PER_LAST_STATUS, -1);
        long lastTime = SPUtil.INSTANCE.getLong(SPUtil.SCENE.PUSH, SPUtil.KEY_NOTIFY_PER_LAST_UPLOAD_TIME_NEW, 0L);
        long now = System.currentTimeMillis();
        if (status == lastStatus && Math.abs(now - lastTime) < UPLOAD_INTERVAL_MS) {
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("status", status);
        data.put("last", lastStatus);
        Logger2.logEvent("notify_per", data);
        SPUtil.INSTANCE.saveValue(SPUtil.SCENE.PUSH, SPUtil.KEY_NOTIFY_PER_LAST_STATUS, status);
        SPUtil.INSTANCE.saveValue(SPUtil.SCENE.PUSH, SPUtil.KEY_NOTIFY_PER_LAST_UPLOAD_TIME_NEW, now);
    }
}
