package com.velvilor.wallet.home.widget;

/**
 * Scroll changes of an SPObservableScrollView.
 */
public interface SPScrollViewListener {
    void onScrollChanged(SPObservableScrollView scrollView, int x, int y, int oldX, int oldY);
}
