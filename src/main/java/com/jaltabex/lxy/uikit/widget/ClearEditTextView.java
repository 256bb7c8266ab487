package com.jaltabex.lxy.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The login pages' phone input: a {@link ClearEditText}.
 */
public class ClearEditTextView extends ClearEditText {

    public ClearEditTextView(Context context) {
        super(context);
    }

    public ClearEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
