package unnamed;

/**
 * Lets one object be registered as both the refresh and the load-more listener.
 */
public interface CompositeListener extends OnRefreshListener, OnLoadMoreListener {
}
