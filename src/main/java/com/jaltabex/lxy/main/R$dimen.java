/*
 * Holds Android dimension resource IDs for the height, icon size, padding and margins of discover
 * and mine tab items. Code passes them to Resources calls such as getDimensionPixelSize to get
 * pixel sizes.
 */
package com.jaltabex.lxy.main;

public final class R$dimen {
    public static int discover_tab_item_height = 2131165445;
    public static int discover_tab_item_icon_right_margin = 2131165446;
    public static int discover_tab_item_icon_size = 2131165447;
    public static int discover_tab_item_padding_left = 2131165448;
    public static int discover_tab_item_padding_right = 2131165449;
    /**
     * The mine tab IDs are in a separate numeric run from the discover ones, so no field can be
     * reached by adding an offset to another.
     */
    public static int mine_tab_item_arrow_size = 2131166069;
    public static int mine_tab_item_height = 2131166070;
    public static int mine_tab_item_icon_size = 2131166071;
    public static int mine_tab_item_margin_horizontal = 2131166072;
    public static int mine_tab_item_padding_left = 2131166073;
    public static int mine_tab_item_padding_right = 2131166074;

    private R$dimen() {
    }
}
