package com.jaltabex.materialdialog.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of the material dialog layouts (md_dialog_*): title frame, content and action buttons
 * stacked vertically.
 */
public class MDRootLayout extends LinearLayout {

    public MDRootLayout(Context context) {
        this(context, null);
    }

    public MDRootLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MDRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }
}
