package unnamed;

/**
 * Keeps the IM client (message connection) currently in use, so code outside the messaging
 * service can ask about or act on it. The messaging service sets it when it creates a connection
 * and clears it when the connection goes away.
 */
public final class ImClientManager {

    /**
     * What callers outside the messaging service may do with the connection.
     */
    public interface ImClient {
        boolean isConnected();

        boolean isSyncing();

        /**
         * Starts pulling offline messages from the server.
         */
        void startSync();

        void disconnect();
    }

    private static final ImClientManager instance = new ImClientManager();

    private volatile ImClient currentClient = null;

    private ImClientManager() {
    }

    public static ImClientManager getInstance() {
        return instance;
    }

    /**
     * Null when no connection exists.
     */
    public ImClient getCurrentClient() {
        return currentClient;
    }

    public void setCurrentClient(ImClient client) {
        currentClient = client;
    }
}
