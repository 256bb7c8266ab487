package com.jaltabex.lxy.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.jaltabex.lxy.uikit.R;

/**
 * EditText with a clear button at its end, shown while it has focus and text; tapping the button
 * empties it. isGray picks the gray clear icon.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;
    private Drawable clearPressedDrawable;
    private boolean pressingClear;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        boolean gray = true;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText, defStyleAttr, 0);
            gray = a.getBoolean(R.styleable.ClearEditText_isGray, true);
            a.recycle();
        }
        if (gray) {
            setClearDrawable(R.drawable.ic_edittext_clear_gray, R.drawable.ic_edittext_clear_gray);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
    }

    /** Clear button images, normal and while pressed. */
    public void setClearDrawable(int normalRes, int pressedRes) {
        clearDrawable = normalRes != 0 ? ContextCompat.getDrawable(getContext(), normalRes) : null;
        clearPressedDrawable = pressedRes != 0 ? ContextCompat.getDrawable(getContext(), pressedRes) : null;
        updateClearButton();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    private void updateClearButton() {
        Drawable icon = pressingClear && clearPressedDrawable != null ? clearPressedDrawable : clearDrawable;
        boolean show = icon != null && hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], show ? icon : null, drawables[3]);
    }

    private boolean isOnClearButton(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        if (end == null) {
            return false;
        }
        int width = end.getIntrinsicWidth() + getCompoundDrawablePadding() + getPaddingEnd();
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            return event.getX() <= width;
        }
        return event.getX() >= getWidth() - width;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isOnClearButton(event)) {
                    pressingClear = true;
                    updateClearButton();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressingClear) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressingClear) {
                    pressingClear = false;
                    if (isOnClearButton(event)) {
                        setText("");
                    }
                    updateClearButton();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pressingClear) {
                    pressingClear = false;
                    updateClearButton();
                    return true;
                }
                break;
            default:
        }
        return super.onTouchEvent(event);
    }
}
