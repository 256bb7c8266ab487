/*
 * Combines the refresh and load-more callbacks so one listener object can handle both.
 */
package unnamed;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public interface CompositeListener extends OnRefreshListener, OnLoadMoreListener {
}
