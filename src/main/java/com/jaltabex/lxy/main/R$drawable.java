/*
 * Maps each drawable resource name used by this module to an Android integer ID, for calls such as
 * setImageResource, setBackgroundResource or ContextCompat.getDrawable. The fields are static but
 * not final, so Java does not inline them as compile-time constants, and every use reads the field
 * at run time.
 */
package com.jaltabex.lxy.main;

public final class R$drawable {
    /**
     * Entries are listed by name, and their IDs rise in that same order down the list.
     */
    public static int bg_agent_prompt_time = 2131231239;
    public static int bg_mine_creator_action = 2131231339;
    public static int bg_mine_creator_center = 2131231340;
    public static int bg_skeleton_circle = 2131231391;
    public static int bg_skeleton_rect = 2131231392;
    public static int ic_agent_prompt_booking = 2131231807;
    public static int ic_agent_prompt_clock = 2131231808;
    public static int ic_agent_prompt_has_book = 2131231809;
    public static int ic_aitouxiang = 2131231880;
    public static int ic_baocun = 2131231900;
    public static int ic_cell_discover_ai_assistant_b = 2131231942;
    public static int ic_cell_discover_ai_create = 2131231943;
    public static int ic_cell_discover_ai_find_friend = 2131231944;
    public static int ic_cell_discover_ai_shop_b = 2131231945;
    public static int ic_cell_discover_game_center = 2131231946;
    public static int ic_cell_discover_lock = 2131231947;
    public static int ic_cell_discover_lzhu = 2131231948;
    public static int ic_cell_discover_moments = 2131231949;
    public static int ic_cell_discover_moments_b = 2131231950;
    public static int ic_cell_discover_people_nearby_b = 2131231951;
    /**
     * The three rank number icons have consecutive values here, but code choosing one by rank
     * should name each field rather than add an offset to the first, because nothing in the class
     * ties the three values together.
     */
    public static int ic_cell_discover_rank_num_1 = 2131231952;
    public static int ic_cell_discover_rank_num_2 = 2131231953;
    public static int ic_cell_discover_rank_num_3 = 2131231954;
    public static int ic_cell_discover_reward = 2131231955;
    public static int ic_cell_discover_story_b = 2131231956;
    public static int ic_cell_discover_stroll = 2131231957;
    public static int ic_cell_discover_want_meet_b = 2131231958;
    public static int ic_close = 2131231994;
    public static int ic_guajian = 2131232134;
    public static int ic_huantx = 2131232141;
    public static int ic_mine_creator_add = 2131232244;
    public static int ic_mine_default_portrait = 2131232245;
    public static int ic_mine_title_bar_power = 2131232246;
    public static int ic_recommend_hot = 2131232348;
    public static int ic_splash_ad_free = 2131232390;
    public static int icon_arrow_main_menu_pop = 2131232614;
    public static int icon_arrow_mine_tab_item = 2131232615;
    public static int icon_arrow_mine_tab_item_b = 2131232616;
    public static int icon_camera_main_tab = 2131232626;
    public static int icon_mine_tab_item_creator_center = 2131232676;
    public static int icon_mine_tab_item_home = 2131232677;
    public static int icon_mine_tab_item_wallet = 2131232678;
    public static int icon_mine_tab_my_qr = 2131232679;
    /**
     * The numbered variants, such as icon_mine_tab_my_qr2 and icon_mine_tab_setting2, are distinct
     * resources with their own IDs, not aliases of the unnumbered ones. Swapping one for the other
     * changes which image is drawn.
     */
    public static int icon_mine_tab_my_qr2 = 2131232680;
    public static int icon_mine_tab_setting = 2131232681;
    public static int icon_mine_tab_setting2 = 2131232682;
    public static int img_bg_btn_skip = 2131232758;
    public static int img_main_tab_bg = 2131232774;
    public static int mine_fragment_bg = 2131232923;
    public static int mine_fragment_head_arrow = 2131232924;
    public static int mine_head_gap_line = 2131232925;
    public static int privacy_dialog_bg = 2131233143;
    public static int shape_discover_tab_line = 2131233346;
    public static int upload_portrait_guide_bg = 2131233764;

    /**
     * The private constructor blocks instances, so the class serves only as a holder for its
     * static fields.
     */
    private R$drawable() {
    }
}
