package unnamed;

import java.util.UUID;

/** The id that ties the wallet analytics events of one transfer details session together: made once a process. */
public final class SessionIdGenerator {
    private static String sessionId;

    private SessionIdGenerator() {
    }

    public static synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString().replace("-", "");
        }
        return sessionId;
    }
}
