/*
 * Holds layout resource IDs that code passes to setContentView or LayoutInflater.inflate to build
 * activities, fragments, dialogs, list items, menus and toolbar views.
 */
package com.jaltabex.lxy.main;

public final class R$layout {
    /**
     * Names with and without the layout_ prefix are separate resources. For example,
     * activity_init_data and layout_activity_init_data hold different values, so each inflates its
     * own layout.
     */
    public static int activity_add_tab_action = 2131558428;
    public static int activity_external_share = 2131558484;
    public static int activity_init_data = 2131558495;
    public static int layout_activity_ad_splash = 2131558812;
    public static int layout_activity_init = 2131558851;
    public static int layout_activity_init_data = 2131558852;
    public static int layout_activity_main_tabs = 2131558856;
    public static int layout_dialog_upload_portrait_guide = 2131558966;
    public static int layout_discover_cell_divider = 2131558968;
    public static int layout_discover_cell_item = 2131558969;
    public static int layout_fragment_discover2 = 2131559003;
    public static int layout_fragment_mine = 2131559013;
    /**
     * Each skeleton item layout has its own ID, so changing which placeholder a list inflates
     * means referencing a different field.
     */
    public static int layout_item_main_skeleton = 2131559061;
    public static int layout_item_main_skeleton2 = 2131559062;
    public static int layout_item_main_skeleton3 = 2131559063;
    public static int layout_mine_content = 2131559114;
    public static int layout_mine_tab_head_user_info = 2131559115;
    public static int layout_privacy_dialog = 2131559136;
    public static int layout_toolbar_custom_main = 2131559204;
    public static int layout_view_mine_info_cell = 2131559231;
    public static int main_tab_menu_pop_layout = 2131559422;
    public static int menu_layout_icon_more = 2131559462;
    public static int menu_layout_icon_search = 2131559464;
    public static int story_tab_layout = 2131559602;
    public static int tab_item_view_discover = 2131559610;
    public static int view_open_sreen = 2131559634;

    private R$layout() {
    }
}
