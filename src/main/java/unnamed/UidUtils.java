package unnamed;

/**
 * The callers' other name for {@link StringUtil}: per-account preference keys, formed as
 * {@link IntentUtils#appendUid} forms them, so that a key written here is read there.
 */
public class UidUtils extends StringUtil {

    public static String appendUid(String key) {
        return IntentUtils.appendUid(key);
    }
}
