package unnamed;

/**
 * Where a moments feed in a list comes from, kept in Feed.feedSource. Each value stands under the
 * names the two versions of the moments lists use for it.
 */
public final class FeedSource {

    private FeedSource() {
    }

    /** A feed loaded from the server. */
    public static final int DEFAULT = 0;

    /** A feed written on this device and not yet published: it has no detail page yet. */
    public static final int LOCAL = 1;
    public static final int NO_DETAIL = LOCAL;

    /** The feed pinned on the owner's album: shown first, without a date group. */
    public static final int PINNED = 2;
    public static final int PLACEMENT = PINNED;
    public static final int TOP = PINNED;

    /** A feed shown on its own (not part of a dated group), such as a shared or detail feed. */
    public static final int STANDALONE = 3;
}
