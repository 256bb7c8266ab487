package unnamed;

import com.jaltabex.lxy.im.MessagingService;

/**
 * Holds the running messaging service: set when the service is created, cleared when it is
 * destroyed. Null while the service is not running.
 */
public final class MessagingServiceProvider {
    private static final MessagingServiceProvider INSTANCE = new MessagingServiceProvider();

    private volatile MessagingService messagingService;

    private MessagingServiceProvider() {
    }

    public static MessagingServiceProvider getInstance() {
        return INSTANCE;
    }

    public MessagingService getMessagingService() {
        return messagingService;
    }

    public void setMessagingService(MessagingService service) {
        this.messagingService = service;
    }

    /** Clears the service only if it is still the one given. */
    public void clearMessagingService(MessagingService service) {
        if (this.messagingService == service) {
            this.messagingService = null;
        }
    }
}
