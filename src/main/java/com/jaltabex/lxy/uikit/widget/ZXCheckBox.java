package com.jaltabex.lxy.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch whose change listener can also tell whether the user made the change (a tap) or
 * code did (setChecked).
 */
public class ZXCheckBox extends SwitchCompat {

    public interface CheckedChangeListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked, boolean byUser);
    }

    private boolean changingByUser;

    public ZXCheckBox(Context context) {
        super(context);
    }

    public ZXCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZXCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCheckedChangeListener(final CheckedChangeListener listener) {
        if (listener == null) {
            super.setOnCheckedChangeListener(null);
            return;
        }
        super.setOnCheckedChangeListener((buttonView, isChecked) ->
                listener.onCheckedChanged(buttonView, isChecked, changingByUser));
    }

    /** Sets the state, telling the listener whether it counts as the user's change. */
    public void setChecked(boolean checked, boolean byUser) {
        boolean before = changingByUser;
        changingByUser = byUser;
        try {
            setChecked(checked);
        } finally {
            changingByUser = before;
        }
    }

    @Override
    public boolean performClick() {
        changingByUser = true;
        try {
            return super.performClick();
        } finally {
            changingByUser = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean before = changingByUser;
        changingByUser = true;
        try {
            return super.onTouchEvent(ev);
        } finally {
            changingByUser = before;
        }
    }
}
