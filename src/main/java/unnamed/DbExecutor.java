package unnamed;

/**
 * Reads stored ad records (see {@link DbDataQuery}): every record of one request id, or the records
 * of one ad space and ad type within a time range. Results go to the callback.
 */
public interface DbExecutor {
    void queryAll(String sessionId, ActionCallback callback);

    void queryRange(String sessionId, int sspType, long startTime, long endTime, ActionCallback callback);
}
