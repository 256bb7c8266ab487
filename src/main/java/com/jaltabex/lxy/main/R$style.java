/*
 * Holds two style resource IDs, for setTheme or view style attributes.
 */
package com.jaltabex.lxy.main;

public final class R$style {
    public static int InitTheme = 2132017549;
    public static int discover_item_text = 2132018489;

    private R$style() {
    }
}
