/*
 * Maps drawable resource names to integer identifiers through public static fields, which callers
 * read directly by name; there are no methods or instance state.
 */
package com.jaltabex.lxy.mapkit;

public final class R$drawable {
    /**
     * These fields are not final, so they are not compile-time constants: each read fetches the
     * current value at run time instead of copying the number into calling code.
     */
    public static int center_marker = 0x7f0802f5;
    public static int current_location_marker = 0x7f080323;
    public static int custom_progress = 0x7f080325;
    public static int drawable_location_select_toolbar = 0x7f080340;
    public static int ic_amap_logo = 0x7f08048c;
    public static int ic_pop_close = 0x7f080641;
    public static int icon_location_navi = 0x7f080793;
    public static int navigation_check = 0x7f0808d6;
    public static int navigation_click = 0x7f0808d7;
    public static int navigation_nm = 0x7f0808d9;
    public static int navigation_selector = 0x7f0808da;
    public static int selector_navigation = 0x7f0809cc;
    public static int target_location_marker = 0x7f080b24;

    /**
     * The private constructor blocks instantiation, leaving the static fields as the only usable
     * members.
     */
    private R$drawable() {
    }
}
