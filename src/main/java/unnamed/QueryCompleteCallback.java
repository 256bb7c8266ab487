package unnamed;

/**
 * The callers' other name for {@link ContentListener}.
 */
public abstract class QueryCompleteCallback extends ContentListener {
}
