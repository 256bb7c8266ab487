package unnamed;

/**
 * The callers' other name for {@link FriendLimitHelper}.
 */
public class FriendLimitToast extends FriendLimitHelper {
}
