package unnamed;

/**
 * The callers' other name for {@link QueryCompleteCallback}.
 */
public abstract class QueryListener extends QueryCompleteCallback {
}
