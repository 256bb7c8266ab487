/*
 * Android layout resource IDs for the dynamic tab bar, each main tab item and the cell unread
 * view.
 */
package com.jaltabex.lxy.dynamictab;

public final class R$layout {
    private R$layout() {
    }

    public static int layout_cell_view_unread_view = 2131558924;
    public static int layout_dynamic_tabs_bar = 2131558971;
    public static int layout_main_tab_item = 2131559094;
}
