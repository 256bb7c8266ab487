/*
 * Maps layout resource names to int ids that code passes when inflating screens, list rows and
 * dialogs. Like the other holders, its fields are public, static and not final, so each use reads
 * the current value. The values rise from 2131558432 to 2131559430 in name order, with gaps, so
 * the position of a name in the list says nothing fixed about its number.
 */
package com.jaltabex.lxy.ai.agents;

public final class R$layout {
    /**
     * activity_agent_creations sorts before the item_ and layout_ names and holds the lowest
     * value, 2131558432.
     */
    public static int activity_agent_creations = 2131558432;
    public static int item_creator_vh_card = 2131558700;
    public static int layout_activity_agent_chatter = 2131558815;
    public static int layout_activity_agent_creator = 2131558816;
    public static int layout_activity_agent_detail = 2131558817;
    public static int layout_activity_agent_intro = 2131558818;
    public static int layout_activity_agent_list = 2131558819;
    public static int layout_activity_agent_notice_list = 2131558820;
    public static int layout_activity_agent_tag = 2131558821;
    public static int layout_activity_agents_follow_list = 2131558822;
    /**
     * layout_activity_ai_media_browser, 2131558826, comes four values after
     * layout_activity_agents_follow_list, 2131558822, so there are gaps between adjacent entries.
     */
    public static int layout_activity_ai_media_browser = 2131558826;
    public static int layout_activity_ai_square = 2131558827;
    public static int layout_activity_mine_digital_human = 2131558859;
    public static int layout_activity_toolbar_fragment = 2131558890;
    public static int layout_agent_info_photo_wall_item = 2131558897;
    public static int layout_agent_input_method_grid_item = 2131558898;
    /**
     * The chat media browser and the plain media browser each have their own bottom-actions and
     * overlay layouts, four ids from 2131558899 to 2131558902, and they are not interchangeable.
     */
    public static int layout_ai_agent_chat_media_browser_bottom_actions = 2131558899;
    public static int layout_ai_agent_chat_media_browser_overlay = 2131558900;
    public static int layout_ai_agent_media_browser_bottom_actions = 2131558901;
    public static int layout_ai_agent_media_browser_overlay = 2131558902;
    public static int layout_ai_agent_tab_choice = 2131558903;
    public static int layout_ai_agent_tab_normal = 2131558904;
    public static int layout_ai_aquare_menu_pop_layout = 2131558905;
    public static int layout_ai_square_browser_feed_desc = 2131558907;
    public static int layout_ai_square_browser_overlay = 2131558908;
    public static int layout_custom_agent_tab_text = 2131558945;
    public static int layout_dialog_agent_publish_target = 2131558952;
    public static int layout_dialog_scale = 2131558964;
    public static int layout_fragment_agent = 2131558982;
    public static int layout_fragment_agent_creator = 2131558983;
    public static int layout_fragment_agent_creator_container = 2131558984;
    public static int layout_fragment_agent_creator_input = 2131558985;
    public static int layout_fragment_agent_img_prompt = 2131558986;
    public static int layout_fragment_agent_input = 2131558987;
    public static int layout_fragment_agent_splash = 2131558988;
    public static int layout_fragment_agent_text_prompt = 2131558989;
    public static int layout_fragment_ai_agent_list = 2131558990;
    public static int layout_fragment_ai_agent_pager = 2131558991;
    public static int layout_fragment_ai_find_friend_container = 2131558996;
    public static int layout_fragment_ai_media_image = 2131558997;
    public static int layout_fragment_ai_square = 2131558998;
    public static int layout_fragment_artwork_list_pager = 2131558999;
    public static int layout_fragment_group_photo_upload_dialog = 2131559009;
    public static int layout_fragment_like_anim = 2131559011;
    public static int layout_group_photo_finished_popup = 2131559038;
    public static int layout_item_agent_info_tag = 2131559046;
    public static int layout_item_ai_agent = 2131559047;
    public static int layout_item_ai_artwork = 2131559048;
    public static int layout_item_mine_digital_human = 2131559064;
    public static int layout_item_select_img_size = 2131559074;
    /**
     * Of the four list footers, end, error and hidden are consecutive, 2131559077 to 2131559079,
     * but loading_more jumps to 2131559090.
     */
    public static int layout_list_end_footer = 2131559077;
    public static int layout_list_error_footer = 2131559078;
    public static int layout_list_hidden_footer = 2131559079;
    public static int layout_list_loading_more_footer = 2131559090;
    public static int layout_prompt_cate_item_view = 2131559137;
    public static int layout_prompt_cate_sub_item_textview = 2131559138;
    public static int layout_prompt_cate_view = 2131559139;
    public static int layout_stagger_list_end = 2131559167;
    public static int layout_toolbar_custom_ai_agents = 2131559197;
    /**
     * The fifteen list_item_agent_chat ids, 2131559245 to 2131559259, give each chat row kind its
     * own layout, so a list that shows these rows needs one id per view type.
     */
    public static int list_item_agent_chat_bottom_gap = 2131559245;
    public static int list_item_agent_chat_find_friend_tail = 2131559246;
    public static int list_item_agent_chat_img_receiver = 2131559247;
    public static int list_item_agent_chat_img_sender = 2131559248;
    public static int list_item_agent_chat_prompt = 2131559249;
    public static int list_item_agent_chat_pure_text_receiver = 2131559250;
    public static int list_item_agent_chat_rf_card_receiver = 2131559251;
    public static int list_item_agent_chat_rf_card_recommend = 2131559252;
    public static int list_item_agent_chat_sys_notifition = 2131559253;
    public static int list_item_agent_chat_task = 2131559254;
    public static int list_item_agent_chat_text_receiver = 2131559255;
    public static int list_item_agent_chat_text_sender = 2131559256;
    public static int list_item_agent_chat_time = 2131559257;
    public static int list_item_agent_chat_vh_card_finish_receiver = 2131559258;
    public static int list_item_agent_chat_vh_card_receiver = 2131559259;
    public static int list_item_agent_follow_list = 2131559260;
    public static int list_item_agent_notice = 2131559261;
    public static int list_item_agent_tag_list = 2131559262;
    public static int list_item_agents_thread_list = 2131559263;
    public static int list_item_square_notify_liked = 2131559368;
    /**
     * The four markwon ids, 2131559427 to 2131559430, are the highest values in this class.
     */
    public static int markwon_adapter_node = 2131559427;
    public static int markwon_adapter_node_code_block = 2131559428;
    public static int markwon_adapter_node_table_block = 2131559429;
    public static int markwon_view_table_entry_cell = 2131559430;

    private R$layout() {
    }
}
