package unnamed;

/**
 * Told by {@link MomentsDataManager} the current unread moments messages, on the main thread.
 */
public interface UnreadInfoCallback {
    void onInfoGot(UnreadInfo info);
}
