package com.velvilor.wallet.framework.widget.stickylistheaders;

/**
 * Told when the user pulls a refreshable list down past its header.
 */
public interface SPOnRefreshListener {
    void onRefresh();
}
