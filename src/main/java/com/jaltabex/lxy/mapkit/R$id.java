/*
 * Maps view identifier names to integer values through public static fields that calling code
 * reads by name; the class keeps no instance state and has no methods, so every use is a plain
 * static field read.
 */
package com.jaltabex.lxy.mapkit;

public final class R$id {
    /**
     * The fields are non-final, so they are not compile-time constants and cannot appear as case
     * labels in a switch statement; comparisons against them have to use if statements or equality
     * checks instead.
     */
    public static int action_button = 0x7f0a005b;
    public static int address = 0x7f0a00b0;
    public static int address_msg = 0x7f0a00b2;
    public static int arrow = 0x7f0a00f3;
    public static int arrowIcon = 0x7f0a00f4;
    public static int bottom_sheet = 0x7f0a0184;
    public static int cancel = 0x7f0a0237;
    public static int cancel_search = 0x7f0a023d;
    public static int center_marker = 0x7f0a027a;
    public static int check_image = 0x7f0a029a;
    public static int empty = 0x7f0a0475;
    public static int location_list = 0x7f0a08ec;
    public static int logo_amap = 0x7f0a08f3;
    public static int map_layout = 0x7f0a095e;
    public static int map_view_container = 0x7f0a095f;
    public static int menu_container = 0x7f0a09a1;
    public static int menu_more = 0x7f0a09a7;
    public static int name = 0x7f0a0a40;
    public static int navi = 0x7f0a0ab8;
    public static int navigation_btn = 0x7f0a0abf;
    public static int poi = 0x7f0a0bcc;
    public static int progress_loading = 0x7f0a0c22;
    public static int root_view = 0x7f0a0cd5;
    public static int search = 0x7f0a0d16;
    public static int search_place = 0x7f0a0d27;
    public static int space = 0x7f0a0db9;
    public static int title = 0x7f0a0f01;
    public static int toolbar = 0x7f0a0f1d;

    /**
     * The private constructor prevents instances; only the static fields are used.
     */
    private R$id() {
    }
}
