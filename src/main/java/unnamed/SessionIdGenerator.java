package unnamed;

import com.jaltabex.tk.kernel.jvm.NonceKt;

/** The id that ties the wallet analytics events of one transfer details session together: made once a process. */
public final class SessionIdGenerator {
    private static String sessionId;

    private SessionIdGenerator() {
    }

    public static synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = NonceKt.UUID();
        }
        return sessionId;
    }
}
