/*
 * Holds resource IDs of two colors; Resources or ContextCompat turns an ID into a color int.
 */
package com.jaltabex.lxy.moments;

public final class R$color {
    public static int bg_moment_text_selected_color = 2131099691;
    public static int moment_text_link_color = 2131100440;

    private R$color() {
    }
}
