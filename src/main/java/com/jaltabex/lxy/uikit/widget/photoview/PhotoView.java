package com.jaltabex.lxy.uikit.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The moments pages' name for {@link com.jaltabex.media.photoview.PhotoView} (their layouts and
 * bindings use this class name); it adds nothing.
 */
public class PhotoView extends com.jaltabex.media.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
