/*
 * Holds static integer identifiers for style resources; the private constructor prevents
 * instantiation.
 */
package com.jaltabex.lxy.mapkit;

public final class R$style {
    public static int LocationBottomDialog = 0x7f140195;
    public static int LocationDialogAnimation = 0x7f140196;
    public static int MyProgressBar = 0x7f1401b5;

    private R$style() {
    }
}
