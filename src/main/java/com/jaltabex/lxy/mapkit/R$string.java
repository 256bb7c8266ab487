/*
 * Maps string resource names to integer identifiers through public static fields that callers read
 * by name.
 */
package com.jaltabex.lxy.mapkit;

public final class R$string {
    /**
     * Non-final, so the value is read at run time rather than inlined into callers as a constant.
     */
    public static int input_fragment_grid_item_weizhi = 0x7f130429;
    public static int loading = 0x7f130458;
    public static int location_info = 0x7f13045e;
    public static int message_menu_forward_to_friends = 0x7f130588;
    public static int net_status_unavailable = 0x7f13067b;
    public static int selection_location = 0x7f130901;
    public static int send = 0x7f130904;
    public static int settings_item_goto_setting = 0x7f130954;
    public static int string_location_service_disable = 0x7f130a85;
    public static int string_share_tip = 0x7f130b04;

    private R$string() {
    }
}
