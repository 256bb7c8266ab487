package com.jaltabex.materialdialog;

import android.view.Gravity;
import android.view.View;

/**
 * Horizontal placement of a dialog's title, content, items and buttons, following the layout
 * direction (START is right in right-to-left layouts).
 */
public enum GravityEnum {
    START,
    CENTER,
    END;

    public int getGravityInt() {
        switch (this) {
            case CENTER:
                return Gravity.CENTER_HORIZONTAL;
            case END:
                return Gravity.END;
            case START:
            default:
                return Gravity.START;
        }
    }

    public int getTextAlignment() {
        switch (this) {
            case CENTER:
                return View.TEXT_ALIGNMENT_CENTER;
            case END:
                return View.TEXT_ALIGNMENT_VIEW_END;
            case START:
            default:
                return View.TEXT_ALIGNMENT_VIEW_START;
        }
    }
}
