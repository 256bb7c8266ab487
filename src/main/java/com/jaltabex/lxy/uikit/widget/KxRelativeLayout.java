package com.jaltabex.lxy.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout base whose subclasses build their children in {@link #createView}, called from
 * every constructor before the subclass constructor body runs. {@link #initAttr} is a hook for
 * subclasses that read attributes; subclasses call it themselves.
 */
public abstract class KxRelativeLayout extends RelativeLayout {

    public KxRelativeLayout(Context context) {
        super(context);
        createView(context);
    }

    public KxRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView(context);
    }

    public KxRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView(context);
    }

    public KxRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        createView(context);
    }

    public abstract void createView(Context context);

    public void initAttr(Context context, AttributeSet attrs) {
    }
}
