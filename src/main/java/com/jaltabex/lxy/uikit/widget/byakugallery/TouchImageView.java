package com.jaltabex.lxy.uikit.widget.byakugallery;

import android.content.Context;
import android.util.AttributeSet;

import com.jaltabex.media.photoview.PhotoView;

/**
 * The moments detail page's zoomable large image: a {@link PhotoView} under the name its layout
 * uses.
 */
public class TouchImageView extends PhotoView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
