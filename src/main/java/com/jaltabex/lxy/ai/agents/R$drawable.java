/*
 * Maps drawable resource names to int ids for lookup elsewhere in the program. Each field is
 * public, static and not final, so a reader gets the field's current value at run time instead of
 * a constant inlined at compile time, and a write to any field would change every later lookup.
 * Going down the list, the values rise from 2131231030 to 2131233430 and leave gaps, so no id
 * should be derived from a neighbour by arithmetic. The private constructor keeps the class a
 * holder of values only.
 */
package com.jaltabex.lxy.ai.agents;

public final class R$drawable {
    public static int ai_agent_chat_prompt_btn = 2131231030;
    public static int bg_agent_creator_input_edit = 2131231236;
    public static int bg_agent_creator_input_panel = 2131231237;
    public static int bg_agent_detail_top_shadow = 2131231238;
    public static int bg_agent_tab_selector = 2131231240;
    public static int bg_ai_agent_creator_card = 2131231245;
    public static int bg_ai_agent_receiver = 2131231246;
    public static int bg_ai_agent_sender = 2131231247;
    public static int bg_ai_find_friend_tag_blue = 2131231248;
    public static int bg_ai_find_friend_tag_pink = 2131231249;
    public static int bg_ai_find_friend_tag_purple = 2131231250;
    /**
     * bg_ai_square_detail_bottom_panel and its _tag variant differ by one but are separate
     * resources, and either value names a valid drawable, so swapping them is not caught at run
     * time.
     */
    public static int bg_ai_square_detail_bottom_panel = 2131231253;
    public static int bg_ai_square_detail_bottom_panel_tag = 2131231254;
    public static int bg_ai_square_item = 2131231255;
    public static int bg_ai_square_poster = 2131231256;
    public static int bg_ai_square_tab_gradient = 2131231257;
    public static int bg_arrow_left = 2131231260;
    public static int bg_creation_add_card = 2131231275;
    public static int bg_creation_item_card = 2131231276;
    public static int bg_creator_badge = 2131231277;
    public static int bg_creator_home_card = 2131231278;
    public static int bg_creator_home_surface = 2131231279;
    public static int bg_creator_launcher = 2131231280;
    public static int bg_digital_avatar_original = 2131231281;
    public static int bg_digital_avatar_selection = 2131231282;
    public static int bg_group_photo_popup = 2131231311;
    public static int bg_header_bottom_gradient = 2131231314;
    public static int bg_vh_card_content = 2131231444;
    public static int bg_vh_card_finish_bubble = 2131231445;
    public static int bg_vh_card_info_tag = 2131231446;
    public static int bg_vh_card_price_free_tag = 2131231447;
    public static int bg_vh_card_price_power_tag = 2131231448;
    public static int bg_vh_card_tag = 2131231449;
    public static int bg_voice_play = 2131231454;
    public static int ic_agent_chat_scroll_arrow = 2131231772;
    public static int ic_agent_choice = 2131231773;
    public static int ic_agent_creator_add = 2131231776;
    public static int ic_agent_creator_delete = 2131231777;
    public static int ic_agent_creator_menu = 2131231778;
    public static int ic_agent_gen_bg = 2131231779;
    /**
     * The five picture-size icons hold consecutive values 2131231780 to 2131231784, ordered by
     * name rather than by ratio. For example, 1_1 sits second, between 16_9 and 3_4.
     */
    public static int ic_agent_gen_pic_size_16_9 = 2131231780;
    public static int ic_agent_gen_pic_size_1_1 = 2131231781;
    public static int ic_agent_gen_pic_size_3_4 = 2131231782;
    public static int ic_agent_gen_pic_size_4_3 = 2131231783;
    public static int ic_agent_gen_pic_size_9_16 = 2131231784;
    public static int ic_agent_gen_star = 2131231785;
    public static int ic_agent_group_photo_upload_img_mask = 2131231795;
    public static int ic_agent_img_photo_disable = 2131231799;
    public static int ic_agent_media_browser_avatar = 2131231800;
    public static int ic_agent_media_browser_download = 2131231801;
    public static int ic_agent_media_browser_moment = 2131231802;
    public static int ic_agent_media_browser_reward = 2131231803;
    public static int ic_agent_media_browser_share_square = 2131231804;
    public static int ic_agent_notice_praise = 2131231806;
    public static int ic_agent_upload_img_bg = 2131231810;
    public static int ic_agent_upload_img_delete = 2131231811;
    public static int ic_agent_upload_img_dialog_close = 2131231812;
    public static int ic_agent_upload_img_mask = 2131231813;
    public static int ic_ai_agent_album = 2131231814;
    public static int ic_ai_agent_all_agent = 2131231815;
    public static int ic_ai_agent_chat_download = 2131231816;
    public static int ic_ai_agent_chat_regenerate = 2131231817;
    public static int ic_ai_agent_chat_reward = 2131231818;
    public static int ic_ai_agent_chat_share = 2131231819;
    public static int ic_ai_agent_creator_card = 2131231820;
    public static int ic_ai_agent_input_camera = 2131231821;
    public static int ic_ai_agent_input_image = 2131231822;
    public static int ic_ai_agent_media_back = 2131231823;
    public static int ic_ai_agent_new_session = 2131231824;
    /**
     * ic_ai_agent_sent, _sent_disable and _sent_enable are three distinct ids, 2131231825 to
     * 2131231827, so code that shows a sent state has to choose one of them explicitly.
     */
    public static int ic_ai_agent_sent = 2131231825;
    public static int ic_ai_agent_sent_disable = 2131231826;
    public static int ic_ai_agent_sent_enable = 2131231827;
    public static int ic_ai_agent_square_btn = 2131231828;
    public static int ic_ai_agent_square_menu_creation = 2131231829;
    public static int ic_ai_agent_square_menu_notice = 2131231830;
    public static int ic_ai_agent_square_menu_praise = 2131231831;
    public static int ic_ai_agent_stop_session = 2131231832;
    public static int ic_ai_agents_square_indicator = 2131231833;
    public static int ic_ai_assitent = 2131231835;
    public static int ic_ai_error = 2131231852;
    public static int ic_ai_gent_chat_power_logo = 2131231854;
    public static int ic_ai_gent_chat_power_logo_free = 2131231855;
    public static int ic_ai_right = 2131231864;
    public static int ic_ai_square_action = 2131231866;
    public static int ic_ai_square_detail_share = 2131231867;
    public static int ic_ai_square_liked = 2131231868;
    public static int ic_ai_square_no_like = 2131231869;
    public static int ic_digital_avatar_selection_check = 2131232028;
    public static int ic_group_photo_finished = 2131232128;
    public static int ic_group_photo_placeholder = 2131232130;
    public static int ic_popup_arrow = 2131232331;
    public static int ic_splash_user_header = 2131232391;
    public static int ic_square_msg_likes_arrow_right = 2131232392;
    public static int ic_voice_volume = 2131232578;
    /**
     * The four error samples run from 2131232749 to 2131232752, in step with their suffixes 01 to
     * 04.
     */
    public static int img_ai_error_sample01 = 2131232749;
    public static int img_ai_error_sample02 = 2131232750;
    public static int img_ai_error_sample03 = 2131232751;
    public static int img_ai_error_sample04 = 2131232752;
    public static int layer_agent_gallery_image_error = 2131232809;
    /**
     * Ids with the selector_ and shape_ prefixes are ordinary ints like the rest, and nothing in
     * this class tells one kind of drawable from another.
     */
    public static int selector_ai_agent_prompt_sub_item_bg = 2131233178;
    public static int selector_digital_avatar_manage_delete = 2131233196;
    public static int selector_digital_avatar_select_all = 2131233197;
    public static int shape_agent_tab_normal = 2131233278;
    public static int shape_agent_tab_selected = 2131233279;
    public static int shape_ai_agent_prompt_cate_bg = 2131233281;
    public static int shape_ai_agent_prompt_sub_item_bg_normal = 2131233282;
    public static int shape_ai_agent_prompt_sub_item_bg_selected = 2131233283;
    public static int shape_ai_feed_item_same_style_bg = 2131233284;
    public static int shape_image_prompt_img_load_placeholder = 2131233367;
    /**
     * The last entry holds the highest drawable value, 2131233430. It is still below the lowest
     * value in R$id, 2131361865, so the drawable ids and view ids shown here do not collide.
     */
    public static int shape_power_free_bg_radius_15 = 2131233430;

    private R$drawable() {
    }
}
