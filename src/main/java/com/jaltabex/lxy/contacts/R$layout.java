/*
 * Lists the integer ids of this package's layout resources, which inflation calls such as
 * setContentView or LayoutInflater.inflate take to build view hierarchies. All values share the
 * 0x7f0d prefix and rise with the alphabetical order of the names, from
 * activity_bind_account_result at 0x7f0d0025 to wediget_stroke_status_button at 0x7f0d04e3. The
 * ids that code looks up inside an inflated hierarchy are in R$id, not here.
 */
package com.jaltabex.lxy.contacts;

/**
 * The fields are static and not final, so callers read them at run time. A switch choosing a
 * layout cannot use them as case labels.
 */
public final class R$layout {
    /**
     * The activity_ layouts run from 0x7f0d0025 to 0x7f0d0078. Names that start layout_activity_
     * sort far later, at 0x7f0d019d onward, and are separate resources.
     */
    public static int activity_bind_account_result=0x7f0d0025;
    public static int activity_contact=0x7f0d004f;
    public static int activity_dressup=0x7f0d0052;
    public static int activity_hobbies_chooser=0x7f0d005b;
    public static int activity_layout_ai_user_detail=0x7f0d0061;
    public static int activity_layout_invite_friends=0x7f0d0062;
    public static int activity_layout_toolbar_container=0x7f0d0063;
    public static int activity_link_mobile=0x7f0d0064;
    public static int activity_low_deal_recommend=0x7f0d0067;
    public static int activity_modify_contact_info=0x7f0d006a;
    public static int activity_my_photo_wall=0x7f0d006e;
    public static int activity_nearby_history=0x7f0d006f;
    public static int activity_one_key_gender=0x7f0d0070;
    public static int activity_preview_photo_wall=0x7f0d0074;
    public static int activity_recommend_little_sec=0x7f0d0077;
    public static int activity_recommend_photo_wall=0x7f0d0078;
    public static int dialog_layout_my_photo_wall_bottom=0x7f0d00d2;
    public static int include_may_known_upload_contact=0x7f0d011c;
    /**
     * item_activie_user_recommend keeps its spelling as the field name; callers must use it
     * exactly.
     */
    public static int item_activie_user_recommend=0x7f0d0121;
    public static int item_hobby_choiced=0x7f0d0135;
    public static int item_hobby_group=0x7f0d0136;
    public static int item_hobby_tag=0x7f0d0137;
    public static int item_owner_fragments=0x7f0d013b;
    public static int item_recommend_contacts=0x7f0d0140;
    public static int item_recommend_contacts_title=0x7f0d0141;
    public static int item_recommend_sec_user=0x7f0d0142;
    public static int item_rv_dress_up=0x7f0d0156;
    public static int item_rv_my_photo_wall=0x7f0d0157;
    public static int item_rv_recommend_photo_wall=0x7f0d0158;
    /**
     * layout_ names form the largest group, from 0x7f0d019b to 0x7f0d0342. Each is its own layout,
     * even where names differ by one word.
     */
    public static int layout_active_user_recommend_dialog=0x7f0d019b;
    public static int layout_activity_add_contact=0x7f0d019d;
    public static int layout_activity_address_select=0x7f0d019e;
    public static int layout_activity_contacts=0x7f0d01b5;
    public static int layout_activity_gender_select=0x7f0d01bb;
    public static int layout_activity_invite_contact=0x7f0d01c6;
    public static int layout_activity_invite_detail=0x7f0d01c7;
    public static int layout_activity_may_known=0x7f0d01c9;
    public static int layout_activity_modify_personal_info=0x7f0d01d0;
    public static int layout_activity_new_friend=0x7f0d01d4;
    public static int layout_activity_new_friend_request_send=0x7f0d01d5;
    public static int layout_activity_personal_info=0x7f0d01d8;
    public static int layout_activity_phone_contact=0x7f0d01d9;
    public static int layout_activity_user_detail=0x7f0d01eb;
    public static int layout_activity_want_meet=0x7f0d01ec;
    public static int layout_add_invite_dialog=0x7f0d01ee;
    public static int layout_add_invite_red_envelope_dialog=0x7f0d01ef;
    public static int layout_add_new_friend_header=0x7f0d01f0;
    public static int layout_ai_user_detail_header=0x7f0d01fd;
    public static int layout_ai_user_detail_moment_item=0x7f0d01fe;
    public static int layout_ai_user_detail_normal_item=0x7f0d01ff;
    public static int layout_ai_user_detail_star_guard_item=0x7f0d0200;
    public static int layout_banner_pager_item=0x7f0d0201;
    public static int layout_banner_pager_user_detail=0x7f0d0202;
    public static int layout_contact_list_footer=0x7f0d0213;
    public static int layout_contact_list_item_ai_agents=0x7f0d0214;
    public static int layout_contact_list_item_group=0x7f0d0215;
    public static int layout_contact_list_item_may_known=0x7f0d0216;
    public static int layout_contact_list_item_new_friend=0x7f0d0217;
    public static int layout_contact_list_item_people_nearby=0x7f0d0218;
    public static int layout_contact_list_item_phone_contact=0x7f0d0219;
    public static int layout_contact_list_item_want_meet=0x7f0d021a;
    public static int layout_contact_request_greet_bar=0x7f0d021b;
    public static int layout_dialog_add_friend_content=0x7f0d0227;
    /**
     * layout_dialog_contact_alert is a layout id (0x7f0d022c). The drawables with similar names in
     * R$drawable have the 0x7f08 prefix and cannot be inflated as layouts.
     */
    public static int layout_dialog_contact_alert=0x7f0d022c;
    public static int layout_dialog_high_node_invite=0x7f0d022d;
    public static int layout_dialog_low_deal_recommend=0x7f0d022f;
    public static int layout_dialog_quality_recommend=0x7f0d0233;
    public static int layout_dressup_status_button=0x7f0d023a;
    public static int layout_fragment_gift_page=0x7f0d025c;
    public static int layout_fragment_gift_panel=0x7f0d025d;
    public static int layout_friends_recommend_dialog=0x7f0d0273;
    public static int layout_gift_item=0x7f0d0276;
    /**
     * The five layout_gift_notify_ layouts have consecutive ids, 0x7f0d0277 to 0x7f0d027b. Code
     * that chooses one by kind should map each kind to its named field, because the values shift
     * when layouts are added.
     */
    public static int layout_gift_notify_default=0x7f0d0277;
    public static int layout_gift_notify_intimacy=0x7f0d0278;
    public static int layout_gift_notify_space_time=0x7f0d0279;
    public static int layout_gift_notify_special_friend=0x7f0d027a;
    public static int layout_gift_notify_star_guard=0x7f0d027b;
    public static int layout_invite_friends_share_panel=0x7f0d0284;
    public static int layout_item_address=0x7f0d0285;
    public static int layout_item_low_deal_recommend=0x7f0d0294;
    public static int layout_item_phone_contact_invite_head_view=0x7f0d029d;
    public static int layout_item_phone_contact_invite_normal=0x7f0d029e;
    public static int layout_item_phone_contact_recommend_footer=0x7f0d029f;
    public static int layout_item_phone_contact_recommend_normal=0x7f0d02a0;
    public static int layout_list_item_friend_request=0x7f0d02a9;
    public static int layout_list_item_new_contact_empty=0x7f0d02aa;
    public static int layout_list_item_new_contact_header_search=0x7f0d02ab;
    public static int layout_list_item_new_contact_header_upload_contact=0x7f0d02ac;
    public static int layout_list_item_new_contact_label=0x7f0d02ad;
    public static int layout_may_known_empty_1=0x7f0d02b8;
    public static int layout_may_known_empty_2=0x7f0d02b9;
    public static int layout_may_known_upload_contact_dialog=0x7f0d02ba;
    public static int layout_media_browser_portrait_overlay=0x7f0d02c2;
    /**
     * The six layout_recommend_item_tag_ layouts are consecutive, 0x7f0d02e7 to 0x7f0d02ec, for
     * the same sort-order reason. Their order carries no meaning.
     */
    public static int layout_recommend_item_tag_expose=0x7f0d02e7;
    public static int layout_recommend_item_tag_group_purple=0x7f0d02e8;
    public static int layout_recommend_item_tag_group_red=0x7f0d02e9;
    public static int layout_recommend_item_tag_location=0x7f0d02ea;
    public static int layout_recommend_item_tag_online=0x7f0d02eb;
    public static int layout_recommend_item_tag_profile=0x7f0d02ec;
    public static int layout_rsreverse_recommend_dialog=0x7f0d02f0;
    public static int layout_toolbar_recommend_background_wall=0x7f0d0330;
    public static int layout_userdetail_hobbies_tag=0x7f0d0335;
    public static int layout_vib_banner=0x7f0d0337;
    public static int layout_view_userinfo_cell=0x7f0d0340;
    public static int layout_view_userinfo_feed=0x7f0d0341;
    public static int layout_want_meet_menu_pop_layout=0x7f0d0342;
    /**
     * The list_ layouts start at 0x7f0d0345 and run to 0x7f0d03d7.
     */
    public static int list_add_contact_search_bar=0x7f0d0345;
    public static int list_item_add_contact_fun_entry=0x7f0d0349;
    public static int list_item_add_contact_qrcode=0x7f0d034a;
    public static int list_item_add_contact_recommend=0x7f0d034b;
    public static int list_item_add_contact_title=0x7f0d034c;
    public static int list_item_contact_invite_friends=0x7f0d03a0;
    public static int list_item_contacts=0x7f0d03a1;
    public static int list_item_friends_recommend_pop=0x7f0d03a4;
    public static int list_item_low_deal_recommend=0x7f0d03b0;
    /**
     * The four list_item_mayknown_ layouts are consecutive, 0x7f0d03b1 to 0x7f0d03b4.
     */
    public static int list_item_mayknown_empty=0x7f0d03b1;
    public static int list_item_mayknown_high_node=0x7f0d03b2;
    public static int list_item_mayknown_recommend=0x7f0d03b3;
    public static int list_item_mayknown_upload_phone=0x7f0d03b4;
    public static int list_item_phone_contact=0x7f0d03bc;
    public static int list_item_phone_contact_more=0x7f0d03bd;
    public static int list_item_recommend_friends=0x7f0d03bf;
    public static int list_item_recommend_search=0x7f0d03c0;
    public static int list_item_reverse_recommend=0x7f0d03c1;
    public static int list_item_want_meet_expose=0x7f0d03cf;
    public static int list_item_want_meet_group=0x7f0d03d0;
    public static int list_item_want_meet_top_bar_item=0x7f0d03d1;
    public static int list_item_wantmeet_ui=0x7f0d03d2;
    public static int list_may_known_want_meet_item=0x7f0d03d4;
    public static int list_want_meet_footer_view=0x7f0d03d7;
    /**
     * menu_layout_ entries are layout resources with the 0x7f0d prefix. Menu resources are in
     * R$menu with the 0x7f0f prefix, and a menu inflater expects those instead.
     */
    public static int menu_layout_icon_dress_up_exchange=0x7f0d0425;
    public static int menu_layout_icon_more_contact_activity=0x7f0d0427;
    public static int menu_layout_icon_search_contact_activity=0x7f0d0429;
    public static int phone_edit_text=0x7f0d0499;
    /**
     * wediget_status_button (0x7f0d04e2) and wediget_stroke_status_button (0x7f0d04e3) are the
     * last layouts and keep their spelling as field names.
     */
    public static int wediget_status_button=0x7f0d04e2;
    public static int wediget_stroke_status_button=0x7f0d04e3;

    /**
     * The constructor is private, so R$layout is used only through its fields.
     */
    private R$layout() {}
}
