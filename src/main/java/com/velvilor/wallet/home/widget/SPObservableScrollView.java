package com.velvilor.wallet.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll changes to one listener.
 */
public class SPObservableScrollView extends ScrollView {

    private SPScrollViewListener scrollViewListener;

    public SPObservableScrollView(Context context) {
        super(context);
    }

    public SPObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the previous listener; null stops the reports.
     */
    public void setScrollViewListener(SPScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
