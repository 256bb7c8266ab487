/*
 * A GridLayoutManager whose scrolling can be switched off through scrollEnabled. The orientation
 * still decides which axis can scroll when the flag is on.
 */
package com.jaltabex.lxy.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class KxGridLayoutManager extends GridLayoutManager {

    /**
     * Read on each canScroll call, so a change applies to the next scroll without a relayout.
     */
    public boolean scrollEnabled = true;

    public KxGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled &&  super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

}
