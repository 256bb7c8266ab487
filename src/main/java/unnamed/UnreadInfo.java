package unnamed;

/**
 * The unread moments messages (comments and likes on the user's posts) as the feed list shows
 * them in its header tip: how many there are and who sent the newest one.
 */
public class UnreadInfo {
    private final int count;
    private final String userId;

    public UnreadInfo(int count, String userId) {
        this.count = count;
        this.userId = userId;
    }

    public int getCount() {
        return count;
    }

    /** The uid of the newest message's sender; null when it is not known. */
    public String getUserId() {
        return userId;
    }
}
