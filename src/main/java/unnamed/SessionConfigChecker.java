package unnamed;

/**
 * Reads and builds the session config bit set of a chat or contact. Bits are given by index, the
 * same indexes FlagUpdateRequest sends to the server (see ServiceAccountSettings): 0 follow,
 * 1 top (置顶), 3 no disturb (免打扰), 7 blacklist (拉黑). The support config of a service account
 * uses the same indexes to say which settings it offers.
 */
public final class SessionConfigChecker {

    public static final int BIT_FOLLOW = 0;
    public static final int BIT_TOP = 1;
    /** Never set by this client; buildConfig keeps it clear unless asked. */
    public static final int BIT_HIDE = 2;
    public static final int BIT_NO_DISTURB = 3;
    /** An AI companion session. */
    public static final int BIT_AI = 5;
    public static final int BIT_BLACKLIST = 7;

    private SessionConfigChecker() {
    }

    /** Whether the bit at this index is set. */
    public static boolean hasFlag(int config, int bit) {
        return (config & (1 << bit)) != 0;
    }

    /** Whether this mask's bits are all set (hasBit(config, 128) is the blacklist bit). */
    public static boolean hasBit(int config, int mask) {
        return (config & mask) == mask;
    }

    public static boolean isEmpty(int config) {
        return config == 0;
    }

    // ---- follow / top / no disturb ---------------------------------------------------------

    public static boolean hasFlag(int config) {
        return hasFlag(config, BIT_FOLLOW);
    }

    public static boolean hasFlagF(int config) {
        return hasFlag(config, BIT_TOP);
    }

    public static boolean hasFlagG(int config) {
        return hasFlag(config, BIT_NO_DISTURB);
    }

    public static boolean isTop(int config) {
        return hasFlag(config, BIT_TOP);
    }

    public static boolean hasLxIMFlag(int config) {
        return hasFlag(config, BIT_TOP);
    }

    public static boolean isNoDisturb(int config) {
        return hasFlag(config, BIT_NO_DISTURB);
    }

    public static boolean hasServiceNotifyFlag(int config) {
        return hasFlag(config, BIT_NO_DISTURB);
    }

    // ---- blacklist -------------------------------------------------------------------------

    public static boolean isBlackList(int config) {
        return hasFlag(config, BIT_BLACKLIST);
    }

    public static boolean isBlackListed(int config) {
        return isBlackList(config);
    }

    public static boolean isBlacklisted(int config) {
        return isBlackList(config);
    }

    public static boolean isInBlackList(int config) {
        return isBlackList(config);
    }

    public static boolean isBlacked(int config) {
        return isBlackList(config);
    }

    public static boolean isBlocked(int config) {
        return isBlackList(config);
    }

    public static boolean isAiSession(int config) {
        return hasFlag(config, BIT_AI);
    }

    /**
     * The config with top, no disturb, hide and blacklist set or cleared as given; the other bits
     * of base are kept.
     */
    public static int buildConfig(int base, boolean top, boolean noDisturb, boolean hide, boolean blacklist) {
        int config = base;
        config = set(config, BIT_TOP, top);
        config = set(config, BIT_NO_DISTURB, noDisturb);
        config = set(config, BIT_HIDE, hide);
        config = set(config, BIT_BLACKLIST, blacklist);
        return config;
    }

    private static int set(int config, int bit, boolean on) {
        return on ? config | (1 << bit) : config & ~(1 << bit);
    }
}
