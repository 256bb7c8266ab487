/*
 * Maps each drawable resource name of this package to its integer Android resource id, so code can
 * pass an R$drawable field to any API that takes a drawable id. Every value shares the 0x7f08
 * prefix. In that prefix, the top byte 0x7f is the application package id and the next byte is the
 * drawable type. Values rise with the alphabetical order of the names, from 0x7f080228 to
 * 0x7f080be7. The class only holds constants, and other classes cannot create instances of it.
 */
package com.jaltabex.lxy.contacts;

/**
 * The fields are public static but not final, so javac does not inline them into callers. For the
 * same reason they cannot be case labels in a switch statement, and any branching on a drawable id
 * has to use if/else comparisons.
 */
public final class R$drawable {
    /**
     * The low 16 bits give the entry index within the drawable type.
     * bg_contact_alert_dialog_style1 is entry 0x0228, and the next name in sort order,
     * bg_contact_alert_mask, is 0x0229.
     */
    public static int bg_contact_alert_dialog_style1=0x7f080228;
    public static int bg_contact_alert_mask=0x7f080229;
    public static int bg_dress_up_item=0x7f080233;
    public static int bg_face_to_face_contact_list=0x7f080235;
    public static int bg_gift_item_focus=0x7f080241;
    public static int bg_gift_panel=0x7f080242;
    public static int bg_gift_panel_tab_gradient=0x7f080243;
    public static int bg_gift_panel_tab_open=0x7f080244;
    /**
     * The three gift tag backgrounds have adjacent ids, 0x7f080246 to 0x7f080248. They are still
     * three independent resources, not a range to index into.
     */
    public static int bg_gift_tag_space_time=0x7f080246;
    public static int bg_gift_tag_special_friend=0x7f080247;
    public static int bg_gift_tag_star_guard=0x7f080248;
    public static int bg_gift_user_info_container=0x7f080249;
    public static int bg_hobby_choose_gray_border=0x7f080253;
    public static int bg_invite_detail=0x7f080259;
    public static int bg_invite_step_item=0x7f08025a;
    public static int bg_may_known_upload_contact_guide=0x7f080265;
    public static int bg_not_vip_banner=0x7f080282;
    public static int bg_one_key_gender_avatar_circle=0x7f080285;
    public static int bg_one_key_gender_top_gradient=0x7f080286;
    public static int bg_photo_wall_item=0x7f080287;
    public static int bg_reverse_recommend_new=0x7f08028e;
    public static int bg_vip_banner=0x7f0802da;
    public static int bg_vip_banner_bottom_left=0x7f0802db;
    public static int bg_vip_banner_bottom_right=0x7f0802dc;
    public static int bg_want_meet_item_default_span=0x7f0802e2;
    public static int border_dress_up_item_selected=0x7f0802e7;
    public static int btn_gift_add_special_friend=0x7f0802ed;
    public static int btn_gift_add_star_guard=0x7f0802ee;
    public static int btn_send_gift=0x7f0802f4;
    /**
     * The ic_ names begin at 0x7f080412 and stay ascending through ic_yitianjia at 0x7f08075f. The
     * icon_ names then continue at 0x7f08076b, because '_' (0x5F) sorts below 'o' (0x6F), which
     * puts every ic_ name before every icon_ name.
     */
    public static int ic_active_user_dialog_checked_on=0x7f080412;
    public static int ic_add_face_to_face=0x7f080414;
    public static int ic_add_phonecontact=0x7f080415;
    public static int ic_add_qq=0x7f080416;
    public static int ic_add_radar=0x7f080417;
    public static int ic_add_scan=0x7f080418;
    public static int ic_add_wechat=0x7f080419;
    /**
     * The ic_agent_group_ family is twelve separate ids between 0x7f08042a and 0x7f080436. Code
     * that picks one by category has to map each category to its named field.
     */
    public static int ic_agent_group_appearance=0x7f08042a;
    public static int ic_agent_group_car=0x7f08042b;
    public static int ic_agent_group_dance=0x7f08042c;
    public static int ic_agent_group_food=0x7f08042d;
    public static int ic_agent_group_funny=0x7f08042e;
    public static int ic_agent_group_game=0x7f08042f;
    public static int ic_agent_group_movie=0x7f080430;
    public static int ic_agent_group_new_friends=0x7f080431;
    public static int ic_agent_group_outdoor_sports=0x7f080432;
    public static int ic_agent_group_skill=0x7f080434;
    public static int ic_agent_group_talk=0x7f080435;
    public static int ic_agent_group_travel=0x7f080436;
    /**
     * ic_ai_miyou_off and ic_ai_miyou_on are the pair 0x7f080476 and 0x7f080477. Code that
     * switches between them by state must reference both names.
     */
    public static int ic_ai_miyou_off=0x7f080476;
    public static int ic_ai_miyou_on=0x7f080477;
    public static int ic_ai_tag=0x7f080480;
    public static int ic_auto_group_commit=0x7f080497;
    public static int ic_auto_group_deny=0x7f080498;
    public static int ic_break_limit=0x7f0804a8;
    public static int ic_cell_add_contact=0x7f0804c3;
    public static int ic_cell_ai_assistant=0x7f0804c4;
    public static int ic_cell_groupchat=0x7f0804d7;
    public static int ic_cell_maybe=0x7f0804d8;
    public static int ic_cell_newfriends=0x7f0804d9;
    public static int ic_cell_people_nearby=0x7f0804da;
    public static int ic_chat_input_gift=0x7f0804e8;
    public static int ic_close_add_invite_contact_dialog=0x7f0804fb;
    public static int ic_close_gray=0x7f0804fd;
    public static int ic_close_phone_contact_recommend_guide=0x7f080500;
    public static int ic_come_next_day=0x7f080501;
    public static int ic_contact_alert_apply=0x7f080503;
    public static int ic_contact_alert_close=0x7f080504;
    public static int ic_contact_alert_passive=0x7f080505;
    public static int ic_contact_item_checkbox_seleced=0x7f080506;
    public static int ic_contact_item_checkbox_unseleced=0x7f080507;
    public static int ic_dress_up=0x7f080520;
    public static int ic_dress_up_exchange=0x7f080521;
    public static int ic_dressup_tag_vip=0x7f080522;
    public static int ic_friends_empty=0x7f08056f;
    public static int ic_gift=0x7f080574;
    public static int ic_gift_arrow_right=0x7f080575;
    public static int ic_gift_item_default=0x7f080577;
    public static int ic_gift_notify_miyou=0x7f080578;
    public static int ic_gift_notify_star_guard=0x7f080579;
    public static int ic_gift_power=0x7f08057a;
    public static int ic_greet_bar_arrow=0x7f08057c;
    public static int ic_high_node_invite=0x7f080589;
    public static int ic_hobbies_shader=0x7f08058a;
    public static int ic_hobby_tag_add=0x7f08058b;
    public static int ic_hobby_tag_minus=0x7f08058c;
    public static int ic_invite_by_qq=0x7f0805b9;
    public static int ic_invite_by_sms=0x7f0805ba;
    public static int ic_invite_by_wechat=0x7f0805bb;
    public static int ic_invited_newfriend=0x7f0805bc;
    public static int ic_little_sec_image=0x7f0805c7;
    public static int ic_little_sec_video=0x7f0805c8;
    public static int ic_location_info_fail=0x7f0805cc;
    public static int ic_may_known_new_tag=0x7f0805dd;
    /**
     * The five ic_one_key_gender_ entries run consecutively from 0x7f08062a to 0x7f08062e. Name
     * order places the female normal/selected pair first, then the header, then the male
     * normal/selected pair.
     */
    public static int ic_one_key_gender_female_normal=0x7f08062a;
    public static int ic_one_key_gender_female_selected=0x7f08062b;
    public static int ic_one_key_gender_header=0x7f08062c;
    public static int ic_one_key_gender_male_normal=0x7f08062d;
    public static int ic_one_key_gender_male_selected=0x7f08062e;
    public static int ic_pop_blacklist=0x7f08063f;
    public static int ic_pop_complain=0x7f080642;
    public static int ic_pop_input=0x7f080645;
    public static int ic_pop_send_card=0x7f080648;
    public static int ic_poster_may_known_empty=0x7f08064f;
    public static int ic_prompt_intimacy_heart=0x7f080652;
    public static int ic_recommend_close_unselect=0x7f08065b;
    public static int ic_recommend_item_delete=0x7f08065d;
    public static int ic_recommend_little_checked_off=0x7f08065e;
    public static int ic_recommend_little_checked_on=0x7f08065f;
    public static int ic_remark_tel_info=0x7f080662;
    public static int ic_sept_line=0x7f08066a;
    public static int ic_tag_vip=0x7f080715;
    public static int ic_tongxunlu=0x7f08071e;
    public static int ic_touxiang=0x7f080724;
    public static int ic_user_detail_edit=0x7f08072a;
    public static int ic_user_detail_item_arrow=0x7f08072b;
    public static int ic_user_detail_moment_item_play=0x7f08072c;
    public static int ic_user_detail_star_guard_disable=0x7f08072d;
    public static int ic_user_detail_star_guard_enable=0x7f08072e;
    public static int ic_user_detail_tab_more=0x7f08072f;
    public static int ic_user_detail_waiting_agree=0x7f080730;
    public static int ic_user_detail_warn=0x7f080731;
    public static int ic_userdetail_alert=0x7f080732;
    public static int ic_userdetail_black=0x7f080733;
    public static int ic_userdetail_forbid=0x7f080734;
    public static int ic_userdetail_portrait_cancellation=0x7f080735;
    public static int ic_waiting_agree=0x7f080744;
    public static int ic_want_meet_top_bar_ai_find_friend=0x7f080746;
    public static int ic_want_meet_top_bar_arrow=0x7f080747;
    public static int ic_want_meet_top_bar_mbti=0x7f080748;
    public static int ic_want_meet_top_bar_profile_edit=0x7f080749;
    public static int ic_want_meet_top_bar_tag=0x7f08074a;
    /**
     * ic_xuanze_ entries occupy 0x7f08075a to 0x7f08075d in sort order: checked, off_recommend,
     * on_recommend, unchecked. Neighbouring values therefore do not form the checked/unchecked
     * pair.
     */
    public static int ic_xuanze_checked=0x7f08075a;
    public static int ic_xuanze_off_recommend=0x7f08075b;
    public static int ic_xuanze_on_recommend=0x7f08075c;
    public static int ic_xuanze_unchecked=0x7f08075d;
    public static int ic_yaoqing=0x7f08075e;
    public static int ic_yitianjia=0x7f08075f;
    public static int icon_arrow_not_vip_action_text_right=0x7f08076b;
    public static int icon_arrow_right=0x7f08076c;
    public static int icon_arrow_vip_action_text_right=0x7f08076d;
    public static int icon_avatar=0x7f08076e;
    public static int icon_dress_up_fragment_default=0x7f080782;
    public static int icon_empty_photo_wall=0x7f080783;
    public static int icon_layer_photo_wall_item=0x7f08078d;
    public static int icon_little_sec_vip=0x7f08078f;
    public static int icon_not_vip_banner_title_tag=0x7f0807b3;
    public static int icon_not_vip_logo_vip_banner=0x7f0807b4;
    public static int icon_photo_wall_open_vip_highlight=0x7f0807bf;
    public static int icon_poster_no_person=0x7f0807c0;
    public static int icon_poster_superstar=0x7f0807c1;
    public static int icon_recommend_photo_wall_album=0x7f0807c7;
    public static int icon_setting_location=0x7f0807d3;
    public static int icon_vip_banner_title_tag=0x7f0807e5;
    public static int icon_vip_logo_vip_banner=0x7f0807e6;
    public static int icon_want_meet=0x7f0807e7;
    public static int img_bg_profile_improve=0x7f0807f7;
    public static int img_invite_friends_poster=0x7f080800;
    /**
     * img_invite_step1 to 3 (0x7f080801 to 0x7f080803) and txt_invite_step1 to 3 (0x7f080bde to
     * 0x7f080be0) are consecutive only because of sort order. Resource ids shift whenever
     * resources are added or removed, so step n should be looked up by its field name rather than
     * computed as a base id plus n.
     */
    public static int img_invite_step1=0x7f080801;
    public static int img_invite_step2=0x7f080802;
    public static int img_invite_step3=0x7f080803;
    public static int kx_arrow_close_remark_tel=0x7f080819;
    public static int kx_arrow_open_remark_tel=0x7f08081a;
    /**
     * layer_ names sort after kx_ and before new_me_, which gives them 0x7f08082b and 0x7f08082c.
     */
    public static int layer_ic_gift_item_default=0x7f08082b;
    public static int layer_ic_tab_star_guard=0x7f08082c;
    public static int new_me_ic_phone_binding_permission=0x7f0808db;
    /**
     * qrcode_normal and qrcode_pressed are independent ids. selector_background_qrcode_button
     * further down has its own id, 0x7f08099c.
     */
    public static int qrcode_normal=0x7f080979;
    public static int qrcode_pressed=0x7f08097a;
    public static int recommend_photo_wall_arrow_right=0x7f080980;
    public static int red_invite_dialog_bg=0x7f080987;
    public static int red_invite_dialog_bigcharacter=0x7f080988;
    public static int red_invite_dialog_color_bar=0x7f080989;
    public static int red_number_rectangle=0x7f08098c;
    public static int selector_background_qrcode_button=0x7f08099c;
    /**
     * The photo wall dress-up background appears under three names with three ids. The selector_
     * name is 0x7f0809d2, and the shape_ normal and select variants are 0x7f080a91 and 0x7f080a92.
     * Passing the selector id does not yield either shape resource.
     */
    public static int selector_photo_wall_item_dress_up_bg=0x7f0809d2;
    public static int selector_white_rect=0x7f0809f7;
    public static int selector_white_rect_top10dp=0x7f0809f8;
    public static int shape_action_button_phone_contact_recommend=0x7f0809fa;
    public static int shape_active_user_dialog_action_button_bg=0x7f0809fb;
    public static int shape_bg_dress_up_button_disable=0x7f080a0d;
    public static int shape_bg_dress_up_button_normal=0x7f080a0e;
    public static int shape_bg_dress_up_button_stroke=0x7f080a0f;
    public static int shape_bg_dress_up_button_vip=0x7f080a10;
    public static int shape_bg_look_contact=0x7f080a17;
    public static int shape_bg_net_status_tips=0x7f080a19;
    public static int shape_bg_unread_btn_chat=0x7f080a21;
    public static int shape_box_coupon_action_bg=0x7f080a25;
    public static int shape_box_coupon_status_bg=0x7f080a26;
    public static int shape_edit_photo_wall_button_bg=0x7f080a44;
    public static int shape_expose_tag_bg_want_meet=0x7f080a46;
    public static int shape_gift_tab_indicator=0x7f080a4b;
    public static int shape_greet_bar_bg=0x7f080a54;
    public static int shape_invite_friends_icon_bg=0x7f080a5b;
    public static int shape_item_action_btn_vip=0x7f080a5e;
    public static int shape_my_photo_wall_bottom_bg=0x7f080a87;
    public static int shape_my_photo_wall_restart_bg=0x7f080a88;
    public static int shape_phone_contact_recommend_item_bg_all=0x7f080a90;
    public static int shape_photo_wall_item_dress_up_bg_normal=0x7f080a91;
    public static int shape_photo_wall_item_dress_up_bg_select=0x7f080a92;
    public static int shape_photo_wall_vip_button_bg=0x7f080a93;
    public static int shape_preview_photo_wall_bottom_bg=0x7f080a97;
    public static int shape_recommend_friends_btn_bg=0x7f080aa5;
    public static int shape_recommend_normal_background=0x7f080aa6;
    public static int shape_recommend_pressed_background=0x7f080aa7;
    public static int shape_request_info_bg=0x7f080aaa;
    public static int shape_round_bg_name_first_word=0x7f080aae;
    public static int shape_round_white=0x7f080ab1;
    public static int shape_sign_bg_little_sec=0x7f080abe;
    public static int shape_sign_bg_want_meet=0x7f080ac0;
    public static int shape_user_detail_banner_float_view=0x7f080ae9;
    public static int shape_user_detail_bg_top_info=0x7f080aeb;
    public static int shape_user_detail_white_bg=0x7f080aed;
    public static int tag_dress_up_item_own_bg=0x7f080b20;
    public static int tag_dress_up_item_price_bg=0x7f080b21;
    public static int tag_dress_up_item_use_bg=0x7f080b22;
    public static int tag_item_photo_wall=0x7f080b23;
    public static int text_invite_tip=0x7f080b27;
    public static int txt_invite_step1=0x7f080bde;
    public static int txt_invite_step2=0x7f080bdf;
    public static int txt_invite_step3=0x7f080be0;
    /**
     * user_detail_bg_disable, _normal and _vip are 0x7f080be5 to 0x7f080be7, the highest drawable
     * values in the class.
     */
    public static int user_detail_bg_disable=0x7f080be5;
    public static int user_detail_bg_normal=0x7f080be6;
    public static int user_detail_bg_vip=0x7f080be7;

    /**
     * The private constructor stops other classes from creating instances; all access goes through
     * the static fields.
     */
    private R$drawable() {}
}
