/*
 * Lists the view IDs shared by this module's layouts and code, as Android integer IDs for
 * findViewById and similar lookups. An ID may be given to views in more than one layout, and
 * findViewById returns the first match within the view tree it is called on. A lookup must
 * therefore start from the right parent view, not from the whole screen. The fields are static and
 * not final, so their values are read at run time rather than inlined.
 */
package com.jaltabex.lxy.main;

public final class R$id {
    public static int ad_container = 2131361937;
    public static int ad_free = 2131361940;
    public static int bg_img = 2131362135;
    public static int bottom_layout = 2131362177;
    public static int btn_agree = 2131362247;
    public static int btn_close = 2131362261;
    public static int btn_confirm = 2131362264;
    public static int btn_deny = 2131362267;
    /**
     * The cell_ IDs form one group by prefix. Every inflated copy of a layout that uses them
     * carries views with the same IDs, so code filling a particular cell has to search from that
     * cell's own view, or it can reach a view in a neighbouring cell.
     */
    public static int cell_arrow = 2131362403;
    public static int cell_avatar_list = 2131362404;
    public static int cell_count = 2131362405;
    public static int cell_group = 2131362406;
    public static int cell_icon = 2131362407;
    public static int cell_layout = 2131362409;
    public static int cell_left_text = 2131362410;
    public static int cell_lock = 2131362411;
    public static int cell_name = 2131362412;
    /**
     * cell_red_avatar and cell_red_avatar_container are separate IDs, so the inner view and the
     * one around it can be looked up and shown or hidden on their own.
     */
    public static int cell_red_avatar = 2131362413;
    public static int cell_red_avatar_container = 2131362414;
    public static int cell_red_badge = 2131362415;
    public static int cell_red_dot = 2131362416;
    public static int cell_right_text = 2131362417;
    public static int cell_title = 2131362418;
    public static int compose_view = 2131362673;
    public static int container_image = 2131362698;
    public static int container_link = 2131362699;
    public static int container_text = 2131362701;
    public static int content_text = 2131362720;
    public static int des = 2131362808;
    public static int enhanced_contact_area = 2131362944;
    public static int fcv_add_publish = 2131363064;
    public static int header_layout = 2131363416;
    public static int home_page_head_arrow = 2131363451;
    public static int icon_send_friends = 2131363482;
    public static int icon_send_moments = 2131363483;
    public static int img_link_icon = 2131363541;
    public static int img_open_screen = 2131363544;
    /**
     * The four info_cell_ IDs differ only in suffix, and their values give no way to derive one
     * from another, so each needs its own lookup.
     */
    public static int info_cell_friends = 2131363563;
    public static int info_cell_power = 2131363564;
    public static int info_cell_praise = 2131363565;
    public static int info_cell_wsm = 2131363566;
    public static int item_send_friends = 2131363653;
    public static int item_send_moments = 2131363654;
    public static int iv_qr_info = 2131363812;
    public static int iv_setting = 2131363830;
    public static int iv_title_portrait = 2131363841;
    public static int layout_ad_banner = 2131363891;
    public static int layout_mine_tab_item_home = 2131363940;
    public static int layout_mine_tab_item_wallet = 2131363941;
    public static int lyt_share_content = 2131364131;
    /**
     * Some names use camelCase, such as mainTabPlaceHolder, rootView, tabBar and topBgView, while
     * most use underscores. References must match the field name exactly as written.
     */
    public static int mainTabPlaceHolder = 2131364176;
    public static int main_pop_container = 2131364178;
    public static int main_pop_position = 2131364179;
    public static int menu_item_container = 2131364259;
    public static int menu_more = 2131364263;
    public static int menu_search = 2131364269;
    public static int mine_content_group_layout = 2131364296;
    public static int mine_head_age = 2131364297;
    public static int mine_head_age_location = 2131364298;
    public static int mine_head_gap_line = 2131364299;
    public static int mine_head_group_layout = 2131364300;
    public static int mine_head_layout = 2131364301;
    public static int mine_head_location = 2131364302;
    public static int mine_head_name = 2131364303;
    public static int mine_head_portrait = 2131364304;
    public static int mine_head_userinfo = 2131364305;
    public static int mood_bar = 2131364368;
    public static int rootView = 2131365075;
    public static int rv_cell_list = 2131365096;
    public static int scroller = 2131365140;
    public static int skeleton_list = 2131365276;
    public static int slogan_container = 2131365283;
    public static int slogan_logo = 2131365284;
    public static int splash_bg = 2131365315;
    public static int splash_container = 2131365316;
    public static int tabBar = 2131365445;
    public static int tab_container = 2131365464;
    public static int tab_line = 2131365470;
    public static int tab_reddot = 2131365475;
    public static int tab_text = 2131365480;
    /**
     * This title is a view ID with a different value from R$attr.title, so the two cannot be
     * swapped despite the shared name. title_text is a third, separate ID.
     */
    public static int title = 2131365633;
    public static int title_text = 2131365655;
    public static int toolbar = 2131365661;
    public static int topBgView = 2131365669;
    public static int tv_get_power = 2131365928;
    public static int tv_link_title = 2131365955;
    public static int tv_link_url = 2131365956;
    public static int tv_title_name = 2131366073;
    public static int user_info = 2131366181;
    public static int viewAvatar = 2131366251;
    public static int viewLine = 2131366252;
    public static int viewText = 2131366258;
    public static int viewTitle = 2131366259;
    public static int view_divider = 2131366264;
    public static int view_nine_grid = 2131366268;
    public static int view_pager = 2131366271;
    public static int vip_banner = 2131366286;
    public static int vip_tag_view = 2131366291;
    public static int young_protect_icon = 2131366933;

    /**
     * The private constructor blocks instances, so the class is used only through its static
     * fields.
     */
    private R$id() {
    }
}
