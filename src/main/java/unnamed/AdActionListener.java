package unnamed;

/**
 * What the moments feed ad manager tells its list: the user dismissed ("dislike") the ad shown at
 * a list position, or new ads finished loading and can be put in their slots.
 */
public interface AdActionListener {
    void onDislikeOnClick(int position);

    void onFeedLoaded();
}
