package unnamed;

/**
 * Callbacks of a feed ad controller to the list that shows its ads.
 */
public interface FeedLoadListener {

    /** New ads were loaded; the list should merge them in. */
    void onFeedLoaded();

    /** The user dismissed the ad at this list position. */
    void onDislikeOnClick(int position);
}
