package unnamed;

/**
 * How a query finds a group's messages by contact_relate. Rows may carry the group address alone
 * ("gid@muc.youni", exact match) or followed by the sender ("gid@muc.youni/uid", prefix match).
 * The rows written here (BaseMsgReceiver, MessagingService) hold the group address alone.
 */
public final class ChatQuerySuffix {
    /** Whether group rows carry the sender after the group address. */
    private static final boolean GROUP_ROWS_CARRY_SENDER = false;

    private ChatQuerySuffix() {
    }

    public static boolean isGroupSuffixEnabled() {
        return GROUP_ROWS_CARRY_SENDER;
    }

    /** The comparison after "contact_relate": a prefix match with the suffix, else equality. */
    public static String relateClause(boolean suffixEnabled) {
        return suffixEnabled ? " like ?" : "=?";
    }

    /** What follows the group address in the argument: the wildcard for a prefix match. */
    public static String argSuffix(boolean suffixEnabled) {
        return suffixEnabled ? "/%" : "";
    }
}
