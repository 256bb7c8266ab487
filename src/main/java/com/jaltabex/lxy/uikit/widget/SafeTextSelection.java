package com.jaltabex.lxy.uikit.widget;

import android.os.Build;
import android.view.ActionMode;
import android.view.View;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

/**
 * Guards for text selection in edit fields: some ROMs crash in the text classifier or while
 * starting the selection action mode.
 */
public final class SafeTextSelection {

    private SafeTextSelection() {
    }

    /** Starts the action mode the view's own way. */
    public interface ActionModeStarter {
        ActionMode start();
    }

    /** Turns off the smart-selection text classifier (API 26+), which some ROMs crash in. */
    public static void disableTextClassifier(TextView view) {
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                view.setTextClassifier(TextClassifier.NO_OP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Starts the action mode; a failure gives null (no action mode) instead of a crash. */
    public static ActionMode startActionModeSafely(View view, ActionModeStarter starter) {
        try {
            return starter.start();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
