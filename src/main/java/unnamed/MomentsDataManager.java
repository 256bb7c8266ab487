package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Hands the moments feed list the unread moments messages kept by {@link MomentStore}: the list
 * registers its callback and asks for a sync when it resumes, when a refresh returns and when a
 * new moments message is broadcast; each time the callback is told the current count and the
 * newest sender on the main thread.
 */
public class MomentsDataManager {

    private static final MomentsDataManager INSTANCE = new MomentsDataManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Context appContext;

    private UnreadInfoCallback infoCallback;

    public static MomentsDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * One list at a time shows the unread tip, so a new callback replaces the old one; it is told
     * the current info at once when a sync has given the context.
     */
    public void registerInfoCallback(UnreadInfoCallback callback) {
        infoCallback = callback;
        deliver();
    }

    /** Reads the store again and tells the registered callback. */
    public void startSync(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        deliver();
    }

    private void deliver() {
        final Context context = appContext;
        final UnreadInfoCallback callback = infoCallback;
        if (context == null || callback == null) {
            return;
        }
        MomentStore store = MomentStore.store();
        final UnreadInfo info = new UnreadInfo(store.getUnreadMsgCount(context), store.getLastMsgFrom(context));
        mainHandler.post(() -> callback.onInfoGot(info));
    }
}
