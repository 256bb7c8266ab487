/*
 * Android drawable resource IDs for the tab bar and cell views, read at runtime through these
 * static fields. Each tab (ai, contacts, explore, mine, msg, stroll) has a normal icon and a
 * select icon, one for each state of the tab. The tabbar_icon entries, the shadow, the banner
 * background and the cell icons are separate resources. Keep these IDs in step with the drawables
 * packaged in the app.
 */
package com.jaltabex.lxy.dynamictab;

public final class R$drawable {
    private R$drawable() {
    }

    public static int ic_cell_add_contact = 2131231939;
    public static int ic_cell_maybe = 2131231960;
    public static int ic_cell_newfriends = 2131231961;
    public static int ic_main_tab_item_new = 2131232220;
    public static int ic_tab_ai_normal = 2131232519;
    public static int ic_tab_ai_select = 2131232520;
    public static int ic_tab_contacts_normal = 2131232521;
    public static int ic_tab_contacts_select = 2131232522;
    public static int ic_tab_explore_normal = 2131232523;
    public static int ic_tab_explore_select = 2131232524;
    public static int ic_tab_mine_normal = 2131232525;
    public static int ic_tab_mine_select = 2131232526;
    public static int ic_tab_msg_normal = 2131232527;
    public static int ic_tab_msg_select = 2131232528;
    public static int ic_tab_stroll_normal = 2131232529;
    public static int ic_tab_stroll_select = 2131232530;
    public static int tab_shadow = 2131233560;
    public static int tabbar_banner_bg = 2131233561;
    public static int tabbar_icon_contacts = 2131233562;
    public static int tabbar_icon_explore = 2131233563;
    public static int tabbar_icon_mine = 2131233564;
    public static int tabbar_icon_msg = 2131233565;
    public static int tabbar_icon_stroll = 2131233566;
}
