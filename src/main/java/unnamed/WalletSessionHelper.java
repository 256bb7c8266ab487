package unnamed;

import com.jaltabex.tk.kernel.jvm.NonceKt;

/** The id that ties the wallet analytics events of one red-packet payment session together: made once a process. */
public final class WalletSessionHelper {
    private static String sessionId;

    private WalletSessionHelper() {
    }

    public static synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = NonceKt.UUID();
        }
        return sessionId;
    }
}
