package unnamed;

/**
 * The callers' other name for {@link StringUtil}: per-account preference keys.
 */
public class UidUtils extends StringUtil {
}
