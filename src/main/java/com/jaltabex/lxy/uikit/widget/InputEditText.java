/*
 * An AppCompatEditText that routes text classification and action-mode start-up through
 * SafeTextSelection, which receives each superclass call as a lambda. Exceptions thrown while
 * handling a context menu item are printed and swallowed.
 */
package com.jaltabex.lxy.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;

import androidx.appcompat.widget.AppCompatEditText;

public class InputEditText extends AppCompatEditText {
    public InputEditText(Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor calls this, so each instance gets the same setup.
     */
    private void init() {
        SafeTextSelection.disableTextClassifier(this);
    }

    /**
     * Returning true after a failure reports the item as handled, so the menu action ends quietly.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        try {
            return super.onTextContextMenuItem(id);
        }catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Both startActionMode overloads hand their superclass call to SafeTextSelection, which
        // decides when to invoke it.
        return SafeTextSelection.startActionModeSafely(this, () -> super.startActionMode(callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return SafeTextSelection.startActionModeSafely(this, () -> super.startActionMode(callback, type));
    }

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

}
