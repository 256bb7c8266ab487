/*
 * Holds one style resource ID, empty_dialog, as a static int field.
 */
package com.jaltabex.lxy.mediakit;

public final class R$style {
    public static int empty_dialog = 2132018491;

    private R$style() {
    }
}
