package com.jaltabex.materialdialog;

/**
 * Colour theme of a MaterialDialog.
 */
public enum Theme {
    LIGHT,
    DARK
}
