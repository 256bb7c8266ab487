package unnamed;

/**
 * Values a feed written on the publish page is created with.
 */
public final class PublishConstants {

    /** flag of a new feed: no flag set. */
    public static final int DEFAULT_FLAG = 0;

    private PublishConstants() {
    }
}
