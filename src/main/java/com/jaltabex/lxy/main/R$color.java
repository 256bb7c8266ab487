/*
 * Holds Android color resource IDs for two entries named as selectors for discover tab text.
 */
package com.jaltabex.lxy.main;

public final class R$color {
    public static int selector_text_color_discover_tab_moment = 2131100770;
    public static int selector_text_color_discover_tab_story = 2131100771;

    private R$color() {
    }
}
