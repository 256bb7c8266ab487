/*
 * Maps each layout resource name to the integer ID that layout inflation and setContentView calls
 * take, so code refers to a layout by field instead of by raw number. The class holds only static
 * int fields behind a private constructor, so it is read statically and never instantiated. The
 * fields are not final, so they are not compile-time constants: Java rejects them as switch case
 * labels, and any code that can see them can reassign them. Compare them with if/else at runtime
 * instead.
 */
package com.jaltabex.lxy.imkit;

/**
 * Every field has the same shape, a public static int named after a layout file. The values
 * strictly increase from top to bottom, so no two layouts share an ID and a reverse lookup by
 * value finds at most one field.
 */
public final class R$layout {
    /**
     * IDs are not packed densely. activity_administrator is 2131558430, but the next field,
     * activity_chat_photo_grid, is 2131558442, a step of 12. Code must never derive one layout's
     * ID by adding an offset to another's; read each field by name.
     */
    public static int activity_administrator = 2131558430;
    public static int activity_chat_photo_grid = 2131558442;
    /**
     * The activity_circle_ fields run one apart, from 2131558444 here to 2131558475 for
     * activity_circle_welcome, but that run carries no guarantee. Right after it
     * activity_face_to_face jumps to 2131558485, ten higher, so a loop over "first ID plus n"
     * would already miss it.
     */
    public static int activity_circle_add_location = 2131558444;
    public static int activity_circle_add_tool = 2131558445;
    public static int activity_circle_app = 2131558446;
    public static int activity_circle_apply_group = 2131558447;
    public static int activity_circle_assitant = 2131558448;
    public static int activity_circle_auth = 2131558449;
    public static int activity_circle_avatar_setting = 2131558450;
    public static int activity_circle_black_list_layout = 2131558451;
    public static int activity_circle_cate_edit = 2131558452;
    public static int activity_circle_cate_name_edit = 2131558453;
    public static int activity_circle_choose_search_fun = 2131558454;
    public static int activity_circle_desc = 2131558455;
    public static int activity_circle_detail = 2131558456;
    public static int activity_circle_edit_detail = 2131558457;
    public static int activity_circle_edit_note = 2131558458;
    public static int activity_circle_forbidden = 2131558459;
    public static int activity_circle_group_join = 2131558460;
    public static int activity_circle_group_remark = 2131558461;
    public static int activity_circle_label_info = 2131558462;
    public static int activity_circle_manager = 2131558463;
    public static int activity_circle_member_list = 2131558464;
    public static int activity_circle_name_modify_layout = 2131558465;
    public static int activity_circle_name_setting = 2131558466;
    public static int activity_circle_note = 2131558467;
    public static int activity_circle_note_detail = 2131558468;
    public static int activity_circle_privilage = 2131558469;
    public static int activity_circle_qr_code = 2131558470;
    public static int activity_circle_red_packet_history = 2131558471;
    public static int activity_circle_select_tag = 2131558472;
    public static int activity_circle_share_poster = 2131558473;
    public static int activity_circle_tool = 2131558474;
    public static int activity_circle_welcome = 2131558475;
    public static int activity_face_to_face = 2131558485;
    public static int activity_find_circle = 2131558486;
    public static int activity_greetings_threads = 2131558487;
    public static int activity_group_member_list = 2131558488;
    public static int activity_group_member_select = 2131558489;
    public static int activity_group_name = 2131558490;
    /**
     * activity_my_circle_list at 2131558508 sits 18 above activity_group_name at 2131558490. Any
     * sorting or range test on these values only reflects the order shown here, not any grouping
     * by screen.
     */
    public static int activity_my_circle_list = 2131558508;
    public static int activity_my_group = 2131558509;
    public static int activity_red_packet_history = 2131558521;
    public static int activity_red_packet_info = 2131558522;
    public static int activity_red_packet_publish = 2131558523;
    public static int activity_revoke_member = 2131558525;
    public static int activity_search_circle = 2131558526;
    public static int activity_search_user_header = 2131558527;
    public static int activity_search_user_v2 = 2131558528;
    public static int activity_simple_thread = 2131558532;
    public static int activity_tool_input = 2131558555;
    public static int activity_transfer_certifiction_info = 2131558556;
    public static int activity_transfer_illustrate_dialog = 2131558557;
    public static int activity_transfer_info = 2131558558;
    public static int activity_transfer_refund_dialog = 2131558559;
    public static int activity_transfer_remittance_b = 2131558560;
    public static int adapter_circle_manager_list = 2131558565;
    public static int adapter_circle_select_title = 2131558566;
    public static int adapter_circle_upgrade_group_item = 2131558567;
    public static int adapter_my_circle_list_expand = 2131558568;
    public static int adapter_my_circle_list_item = 2131558569;
    public static int adapter_my_circle_list_title = 2131558570;
    /**
     * This banner field is a layout ID, separate from the Banner attribute group in R$styleable.
     * The two live in different classes and share no values: this one is 2131558578, while the
     * Banner index fields run from 0 to 14.
     */
    public static int banner = 2131558578;
    public static int chat_members_row_item = 2131558580;
    public static int circle_chat_warn = 2131558581;
    public static int circle_label_item_edit = 2131558582;
    public static int circle_label_item_recommend = 2131558583;
    public static int circle_list_dialog = 2131558584;
    public static int circle_notice_banner_layout = 2131558585;
    public static int circle_tab_item_view = 2131558586;
    public static int dialog_circle_name_modify_permission_layout = 2131558607;
    public static int dialog_circle_remove_or_black_user_layout = 2131558608;
    public static int dialog_red_packet_new = 2131558612;
    public static int expand_item = 2131558631;
    public static int first_level_item_view = 2131558634;
    /**
     * Because the field is a plain static int, a copy taken into another variable keeps the value
     * read at that moment. It does not follow any later assignment to this field, so read the
     * field where it is used rather than caching it early.
     */
    public static int fragment_chatter = 2131558635;
    public static int fragment_circle_all = 2131558636;
    public static int fragment_circle_find_first = 2131558637;
    public static int fragment_circle_find_second = 2131558638;
    public static int fragment_circle_mine = 2131558639;
    public static int fragment_circle_my_group = 2131558640;
    public static int fragment_circle_near = 2131558641;
    public static int fragment_face_to_face_input = 2131558643;
    public static int fragment_face_to_face_result = 2131558644;
    public static int grid_item_group_member = 2131558669;
    public static int grid_item_media_pick_chat_photo = 2131558671;
    public static int grid_item_select_member = 2131558672;
    public static int grid_item_virtual_keyboard = 2131558674;
    public static int group_chat_video_bar = 2131558675;
    public static int group_chat_video_bar_item = 2131558676;
    public static int include_circle_mute_status_layout = 2131558681;
    public static int include_item_chat_name_layout = 2131558683;
    public static int item_circle_blacklist_layout = 2131558696;
    public static int item_circle_hot_word = 2131558697;
    public static int item_circle_recommend_common = 2131558698;
    /**
     * item_circle_recommend_common1 is a separate layout from item_circle_recommend_common,
     * 2131558699 against 2131558698. The trailing digit is part of the name, not an index into a
     * family, so this ID cannot be computed from the base field.
     */
    public static int item_circle_recommend_common1 = 2131558699;
    public static int item_face_to_face_contact = 2131558702;
    public static int item_face_to_face_empty = 2131558703;
    public static int item_footer_chat_photos = 2131558705;
    public static int item_group_type_content = 2131558706;
    public static int item_group_type_title = 2131558707;
    public static int item_header_chat_photos = 2131558708;
    public static int item_layout_chat_action = 2131558712;
    public static int item_layout_tip_action = 2131558713;
    public static int item_red_packet_history = 2131558724;
    public static int item_red_packet_info = 2131558725;
    public static int item_richmsg_content = 2131558726;
    public static int item_richmsg_content_agent = 2131558727;
    public static int item_richmsg_content_list_item = 2131558728;
    public static int item_richmsg_content_pay_label_item = 2131558729;
    /**
     * The five item_richmsg_content_styleN fields happen to be consecutive, 2131558730 to
     * 2131558734, so style3 equals style1 plus 2 in this listing. Mapping a style number to a
     * layout by arithmetic would rest only on that numbering. Refer to each field explicitly, for
     * example through a switch on the style number that returns the matching field.
     */
    public static int item_richmsg_content_style1 = 2131558730;
    public static int item_richmsg_content_style2 = 2131558731;
    public static int item_richmsg_content_style3 = 2131558732;
    public static int item_richmsg_content_style4 = 2131558733;
    public static int item_richmsg_content_style5 = 2131558734;
    public static int item_richmsg_content_style_friend_moments = 2131558735;
    public static int item_richmsg_content_style_imgurl = 2131558736;
    public static int item_richmsg_content_style_list = 2131558737;
    public static int item_richmsg_content_style_miniapp = 2131558738;
    public static int item_richmsg_content_style_open_sapp = 2131558739;
    public static int item_richmsg_content_style_pay = 2131558740;
    public static int item_richmsg_content_style_smallvideo = 2131558741;
    /**
     * The item_send_message2_ rows fill 2131558745 to 2131558755 with no gap, eleven fields in
     * eleven values. The next field, item_tool_content, then jumps to 2131558798, so the block's
     * end is not a boundary that code can test against.
     */
    public static int item_send_message2_confirm_target = 2131558745;
    public static int item_send_message2_create_row = 2131558746;
    public static int item_send_message2_preview_agent = 2131558747;
    public static int item_send_message2_preview_file = 2131558748;
    public static int item_send_message2_preview_link = 2131558749;
    public static int item_send_message2_preview_location = 2131558750;
    public static int item_send_message2_preview_media = 2131558751;
    public static int item_send_message2_preview_name_card = 2131558752;
    public static int item_send_message2_preview_stroll = 2131558753;
    public static int item_send_message2_preview_text = 2131558754;
    public static int item_send_message2_selected_target = 2131558755;
    public static int item_tool_content = 2131558798;
    public static int item_tool_foot = 2131558799;
    public static int item_tool_title = 2131558800;
    public static int layout_activity_chat_background_settings = 2131558829;
    public static int layout_activity_chat_info = 2131558830;
    public static int layout_activity_chat_info_foot_view = 2131558831;
    public static int layout_activity_chat_info_foot_view_new = 2131558832;
    public static int layout_activity_chat_info_head_vew = 2131558833;
    /**
     * layout_activity_chatter (2131558834) and fragment_chatter (2131558635) are unrelated numbers
     * despite similar names. Pick the field by the inflation call it serves, not by a prefix.
     */
    public static int layout_activity_chatter = 2131558834;
    public static int layout_activity_circle_cate_select = 2131558835;
    public static int layout_activity_circle_launcher_create_circle = 2131558836;
    public static int layout_activity_expression_detail = 2131558838;
    public static int layout_activity_expression_preview = 2131558839;
    public static int layout_activity_favorite_expression_manager = 2131558840;
    public static int layout_activity_group_cate_select = 2131558844;
    public static int layout_activity_group_detail = 2131558845;
    public static int layout_activity_group_list = 2131558846;
    public static int layout_activity_group_qrcode = 2131558849;
    public static int layout_activity_init_group = 2131558853;
    public static int layout_activity_miyou_photo_preview = 2131558860;
    public static int layout_activity_net_unavailable = 2131558867;
    public static int layout_activity_search_content = 2131558880;
    public static int layout_activity_search_message_content = 2131558881;
    public static int layout_activity_select_contact = 2131558882;
    public static int layout_activity_select_send = 2131558883;
    public static int layout_activity_send_message2 = 2131558884;
    public static int layout_activity_service_account_detail = 2131558885;
    public static int layout_activity_service_account_settings = 2131558886;
    public static int layout_activity_text_message = 2131558889;
    public static int layout_benefit_pack_toolbar_card = 2131558920;
    public static int layout_circle_chat_info_tools_item = 2131558927;
    public static int layout_dialog_change_group_nickname = 2131558955;
    public static int layout_digital_num_keyboard = 2131558967;
    public static int layout_empty_view = 2131558978;
    public static int layout_favorite_expression_item = 2131558980;
    public static int layout_fragment_chat_media_image = 2131559000;
    public static int layout_fragment_input = 2131559010;
    public static int layout_fragment_message = 2131559012;
    public static int layout_fragment_more_action = 2131559019;
    public static int layout_fragment_threads_new = 2131559025;
    public static int layout_gift_rabbons_bar = 2131559036;
    public static int layout_group_chat_init_toolbar = 2131559037;
    public static int layout_group_vip_enter_bar = 2131559040;
    public static int layout_input_method_grid_item = 2131559041;
    public static int layout_input_quote_view = 2131559042;
    public static int layout_intimacy_toolbar_card = 2131559043;
    public static int layout_item_chat_background = 2131559052;
    public static int layout_item_circle_note_member = 2131559054;
    public static int layout_item_grouptype = 2131559058;
    public static int layout_manage_favorite_expression_item = 2131559095;
    public static int layout_message_quote_view = 2131559107;
    public static int layout_message_type_file = 2131559108;
    public static int layout_message_type_group_photo = 2131559109;
    public static int layout_message_type_name_card = 2131559110;
    public static int layout_message_type_redpacket = 2131559111;
    public static int layout_message_type_stroll = 2131559112;
    public static int layout_message_type_transfer = 2131559113;
    public static int layout_miyou_sphere_toolbar_card = 2131559117;
    public static int layout_one_key_friend = 2131559128;
    public static int layout_popup_expression_preview = 2131559131;
    public static int layout_popup_recent_image = 2131559135;
    public static int layout_red_packet_history_header = 2131559149;
    public static int layout_red_packet_info_header_new = 2131559150;
    public static int layout_rv_loading_more_footer = 2131559153;
    public static int layout_search = 2131559154;
    public static int layout_select_send_forward_content = 2131559155;
    public static int layout_send_message2_confirm_sheet = 2131559156;
    public static int layout_service_account_bottom_dialog = 2131559157;
    public static int layout_service_account_header = 2131559158;
    public static int layout_simple_media_browser_expired = 2131559160;
    /**
     * layout_thread_card_style1 through layout_thread_card_style4 take 2131559183 to 2131559186.
     * The run continues unbroken through layout_thread_upload_contact_v5_plan_b at 2131559193,
     * eleven consecutive values, so an upper bound of style4 is nothing but a coincidence of this
     * listing.
     */
    public static int layout_thread_card_style1 = 2131559183;
    public static int layout_thread_card_style2 = 2131559184;
    public static int layout_thread_card_style3 = 2131559185;
    public static int layout_thread_card_style4 = 2131559186;
    public static int layout_thread_fission_banner_view = 2131559187;
    public static int layout_thread_guide_notification_v5 = 2131559188;
    public static int layout_thread_net_status = 2131559189;
    public static int layout_thread_notice_view = 2131559190;
    public static int layout_thread_notification_guide = 2131559191;
    public static int layout_thread_swipe_card_v5 = 2131559192;
    public static int layout_thread_upload_contact_v5_plan_b = 2131559193;
    public static int layout_toolbar_custom_chat = 2131559200;
    public static int layout_toolbar_custom_notice = 2131559206;
    public static int layout_toolbar_custom_pay = 2131559207;
    public static int layout_toolbar_custom_red = 2131559211;
    public static int layout_toolbar_red_packet = 2131559217;
    public static int layout_toolbar_transfer = 2131559218;
    public static int list_circle_info_footer_view = 2131559238;
    public static int list_headerview_chat_header = 2131559239;
    public static int list_headerview_group_chat_contacts_header = 2131559240;
    public static int list_item_ai_group_photo_result = 2131559264;
    public static int list_item_ai_star_guard_card = 2131559265;
    public static int list_item_ai_tip_result = 2131559266;
    public static int list_item_ai_work_shop_newbie_card = 2131559267;
    public static int list_item_ai_work_shop_result_card = 2131559268;
    public static int list_item_ai_work_shop_simple_card = 2131559269;
    public static int list_item_chat_ai_ben_pkg = 2131559271;
    public static int list_item_chat_ai_ben_pkg2 = 2131559272;
    public static int list_item_chat_ai_intimacy_memorial_left = 2131559273;
    public static int list_item_chat_ai_miyou_sphere_card = 2131559274;
    public static int list_item_chat_ai_miyou_subscrible_left = 2131559275;
    public static int list_item_chat_box_card = 2131559276;
    /**
     * Here each left/right pair sits one apart: coupon_left 2131559277 and coupon_right
     * 2131559278, gift 2131559279 and 2131559280. The plain chat rows below do not follow this
     * pattern, so no rule derived from these pairs carries over.
     */
    public static int list_item_chat_box_coupon_left = 2131559277;
    public static int list_item_chat_box_coupon_right = 2131559278;
    public static int list_item_chat_box_gift_left = 2131559279;
    public static int list_item_chat_box_gift_right = 2131559280;
    public static int list_item_chat_box_help_left = 2131559281;
    public static int list_item_chat_box_help_right = 2131559282;
    public static int list_item_chat_extra_notification = 2131559283;
    public static int list_item_chat_gift_left = 2131559284;
    public static int list_item_chat_gift_right = 2131559285;
    /**
     * Left and right chat rows have no fixed distance. list_item_chat_left_audio 2131559286 and
     * list_item_chat_right_audio 2131559304 differ by 18, but list_item_chat_left_text 2131559298
     * and list_item_chat_right_text 2131559315 differ by 17, because the left block has
     * list_item_chat_left_circle_guide with no right counterpart. Adding 18 to left_text gives
     * 2131559316, which is list_item_chat_right_transfer, the wrong layout.
     */
    public static int list_item_chat_left_audio = 2131559286;
    public static int list_item_chat_left_circle_guide = 2131559287;
    public static int list_item_chat_left_circle_notice = 2131559288;
    public static int list_item_chat_left_expression = 2131559289;
    public static int list_item_chat_left_file = 2131559290;
    public static int list_item_chat_left_group_photo = 2131559291;
    public static int list_item_chat_left_image = 2131559292;
    public static int list_item_chat_left_link = 2131559293;
    public static int list_item_chat_left_location = 2131559294;
    public static int list_item_chat_left_name_card = 2131559295;
    public static int list_item_chat_left_redpacket = 2131559296;
    public static int list_item_chat_left_stroll = 2131559297;
    public static int list_item_chat_left_text = 2131559298;
    public static int list_item_chat_left_transfer = 2131559299;
    public static int list_item_chat_left_video = 2131559300;
    public static int list_item_chat_left_wrapper = 2131559301;
    /**
     * list_item_chat_magic_left and list_item_chat_magic_right sit between the two blocks, at
     * 2131559302 and 2131559303. The left and right blocks are therefore not contiguous with each
     * other either.
     */
    public static int list_item_chat_magic_left = 2131559302;
    public static int list_item_chat_magic_right = 2131559303;
    public static int list_item_chat_right_audio = 2131559304;
    public static int list_item_chat_right_circle_notice = 2131559305;
    public static int list_item_chat_right_expression = 2131559306;
    public static int list_item_chat_right_file = 2131559307;
    public static int list_item_chat_right_group_photo = 2131559308;
    public static int list_item_chat_right_image = 2131559309;
    public static int list_item_chat_right_link = 2131559310;
    public static int list_item_chat_right_location = 2131559311;
    public static int list_item_chat_right_name_card = 2131559312;
    public static int list_item_chat_right_redpacket = 2131559313;
    public static int list_item_chat_right_stroll = 2131559314;
    public static int list_item_chat_right_text = 2131559315;
    public static int list_item_chat_right_transfer = 2131559316;
    public static int list_item_chat_right_video = 2131559317;
    public static int list_item_chat_right_wrapper = 2131559318;
    public static int list_item_chat_sticker_left = 2131559319;
    public static int list_item_chat_sticker_right = 2131559320;
    public static int list_item_chat_sys_notifition = 2131559321;
    /**
     * The list_item_circle_ fields run 2131559322 to 2131559327. list_item_forward_theads then
     * follows at 2131559331, so even rows listed next to each other can skip values.
     */
    public static int list_item_circle_admin = 2131559322;
    public static int list_item_circle_member_init = 2131559323;
    public static int list_item_circle_mute_mem_item = 2131559324;
    public static int list_item_circle_note = 2131559325;
    public static int list_item_circle_reply_notice = 2131559326;
    public static int list_item_circle_select_tag = 2131559327;
    public static int list_item_forward_theads = 2131559331;
    public static int list_item_greet = 2131559333;
    public static int list_item_greet_left = 2131559334;
    public static int list_item_greet_right = 2131559335;
    public static int list_item_group_chat_init = 2131559336;
    public static int list_item_group_chat_init_full_search = 2131559337;
    public static int list_item_group_chat_init_selected_avatar = 2131559338;
    public static int list_item_group_chat_init_selected_input = 2131559339;
    public static int list_item_group_init_activity_chosen_list = 2131559340;
    public static int list_item_group_list = 2131559341;
    public static int list_item_group_member = 2131559342;
    public static int list_item_group_member_name = 2131559343;
    public static int list_item_message_search = 2131559350;
    public static int list_item_search_user = 2131559362;
    public static int list_item_searct_contact = 2131559363;
    public static int list_item_select_send = 2131559364;
    public static int list_item_send_message2_target = 2131559365;
    public static int list_item_service_msg_empty = 2131559366;
    public static int list_item_service_msg_end = 2131559367;
    public static int list_item_threads_ai_agent = 2131559370;
    public static int list_item_threads_contact_apply = 2131559371;
    public static int list_item_threads_list = 2131559372;
    public static int list_item_threads_list_may_known_person = 2131559373;
    public static int list_item_threads_list_who_watched_me = 2131559374;
    /**
     * list_red_packet_footer_view at 2131559382 is followed by popup_menu_message_praise_or_close
     * at 2131559583, a step of 201. That is the largest gap between neighbouring fields in this
     * class.
     */
    public static int list_red_packet_footer_view = 2131559382;
    public static int popup_menu_message_praise_or_close = 2131559583;
    public static int second_level_item_view = 2131559589;
    public static int tablayout_item = 2131559611;
    public static int tablayout_second_item = 2131559612;
    public static int thread_fragment_list_header_v5 = 2131559613;
    public static int title_layout_square = 2131559617;
    public static int view_authentication = 2131559633;
    public static int view_thread_contact_swipe_card_v5 = 2131559638;
    /**
     * view_transfer_verif_dialog, 2131559639, is the highest value. The 320 fields are spread over
     * the 1210 values from 2131558430 up to here, so most numbers in that span match no field in
     * this class and must not be taken for layouts.
     */
    public static int view_transfer_verif_dialog = 2131559639;

    /**
     * Blocks instantiation. Every member is static, so an instance would carry no state of its
     * own.
     */
    private R$layout() {
    }
}
