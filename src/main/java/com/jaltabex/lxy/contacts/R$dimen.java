/*
 * Holds integer ids of seven dimension resources, all carrying the 0x7f07 prefix.
 */
package com.jaltabex.lxy.contacts;

public final class R$dimen {
    public static int item_height_active_user_recommend_dialog=0x7f070176;
    /**
     * setting_item_gap (0x7f0704ce) and settings_item_gap (0x7f0704d0) are separate ids, so each
     * name resolves to its own dimension.
     */
    public static int setting_item_gap=0x7f0704ce;
    public static int settings_item_gap=0x7f0704d0;
    public static int settings_item_height=0x7f0704d1;
    public static int settings_item_height_large=0x7f0704d2;
    public static int settings_item_notify=0x7f0704d3;
    public static int settings_margin_left=0x7f0704d4;

    private R$dimen() {}
}
