package unnamed;

import java.util.UUID;

/**
 * Ids for the moments list requests: each refresh or load-more gets a new one, and the feeds of
 * its reply carry it (Feed.reqId) into the reports.
 */
public final class IdGenerator {

    private IdGenerator() {
    }

    /** 32 hex digits from a random UUID. */
    public static String next() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
