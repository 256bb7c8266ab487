package unnamed;

/**
 * The callers' other name for {@link FriendLimitHelper}.
 */
public class FriendLimitUtil extends FriendLimitHelper {
}
