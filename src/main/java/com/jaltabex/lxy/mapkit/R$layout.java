/*
 * Maps layout resource names to integer identifiers through public static fields, read directly by
 * callers; the private constructor prevents any instance from being created.
 */
package com.jaltabex.lxy.mapkit;

public final class R$layout {
    public static int activity_location_select_v2 = 0x7f0d0065;
    public static int activity_location_view_v2 = 0x7f0d0066;
    public static int dialog_location_navi = 0x7f0d00d3;
    public static int layout_toolbar_location_select = 0x7f0d032e;
    public static int list_item_poi = 0x7f0d03be;
    public static int list_loading_footer = 0x7f0d03d3;

    private R$layout() {
    }
}
