/*
 * Holds nine dimension resource IDs as static int fields, in name order with rising values. The
 * fields are not final, so each read fetches the field's current value rather than an inlined
 * constant.
 */
package com.jaltabex.lxy.mediakit;

public final class R$dimen {
    public static int ext_deatil_big_text_size = 2131165519;
    public static int ext_deatil_smail_text_size = 2131165520;
    public static int file_list_big_text_size = 2131165542;
    public static int file_list_item_icon_round = 2131165543;
    public static int file_list_smail_text_size = 2131165544;
    public static int search_edit_text_height = 2131166413;
    public static int settings_fragment_qrcode = 2131166415;
    public static int text_size_big = 2131166450;
    public static int text_size_small = 2131166459;

    private R$dimen() {
    }
}
