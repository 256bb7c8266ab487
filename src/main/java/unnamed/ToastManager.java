package unnamed;

import android.content.Context;

/**
 * One shared entry for short text toasts; show, showToast and showMessage are the same call under
 * the names its callers use. Each toast goes through ToastHelper, so a new one replaces the last.
 */
public final class ToastManager {
    private static final ToastManager INSTANCE = new ToastManager();

    private ToastManager() {
    }

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    public static ToastManager instance() {
        return INSTANCE;
    }

    /** Null or empty text shows nothing. */
    public void show(Context context, CharSequence text, int duration) {
        if (text == null || text.length() == 0) {
            return;
        }
        ToastHelper.makeText(context, text, duration).show();
    }

    public void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public void showMessage(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }
}
