package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lets features register work that must run when the user logs out (before local account data is
 * cleared). Listeners run on the caller's thread in registration order; one failing listener does
 * not stop the others.
 */
public final class LogoutHandler {

    public interface OnLogoutListener {
        void onLogout();
    }

    private static final LogoutHandler instance = new LogoutHandler();

    private final CopyOnWriteArrayList<OnLogoutListener> listeners = new CopyOnWriteArrayList<>();

    private LogoutHandler() {
    }

    public static LogoutHandler getInstance() {
        return instance;
    }

    public void addListener(OnLogoutListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void onLogout() {
        for (OnLogoutListener listener : listeners) {
            try {
                listener.onLogout();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
