/*
 * Holds integer ids of four color resources, all sharing the 0x7f06 prefix.
 */
package com.jaltabex.lxy.contacts;

public final class R$color {
    public static int feedback_radiobutton_color=0x7f060086;
    public static int text_photo_wall_item_dress_up=0x7f06048c;
    public static int want_meet_indicator_normal_color=0x7f0604e2;
    public static int want_meet_indicator_select_color=0x7f0604e3;

    private R$color() {}
}
