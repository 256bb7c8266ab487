// Stand-in for the arc-fast RoundedImageView (com.arc.fast:view-rounded), which no registry serves.
// The app only builds it from layouts and code and subclasses it; the layouts set no corner
// attributes, so it draws as a plain image view with no rounding.
package com.arc.fast.view.rounded;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class RoundedImageView extends AppCompatImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
