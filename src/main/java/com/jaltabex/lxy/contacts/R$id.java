/*
 * Holds the integer ids used to tag views and other id entries in this package's resources. Code
 * looks these ids up with calls such as findViewById. Each value carries the 0x7f0a prefix and
 * rises with the alphabetical order of the names, from account at 0x7f0a0042 to wechat at
 * 0x7f0a11b5. An id names a slot rather than a particular view object, so one id can be looked up
 * in every inflated hierarchy whose layout assigns it. As in the other resource classes here, the
 * fields are mutable statics and the constructor is private.
 */
package com.jaltabex.lxy.contacts;

/**
 * Because the fields are not final, they are not compile-time constants. A switch over a clicked
 * view's id cannot use them as case labels, so it has to be written as if/else comparisons.
 */
public final class R$id {
    /**
     * The five account ids run consecutively from 0x7f0a0042 to 0x7f0a0046, in plain name order.
     */
    public static int account=0x7f0a0042;
    public static int account_area=0x7f0a0043;
    public static int account_arrow=0x7f0a0044;
    public static int account_notification_image=0x7f0a0045;
    public static int account_textview=0x7f0a0046;
    /**
     * action_add_friend (0x7f0a0051) and action_add_friend_layout (0x7f0a0052) are unrelated
     * integers. Finding the view under one does not find the other, and a layout must tag each
     * view with the exact id it is looked up by.
     */
    public static int action_add_friend=0x7f0a0051;
    public static int action_add_friend_layout=0x7f0a0052;
    public static int action_btn=0x7f0a005a;
    public static int action_desc=0x7f0a005f;
    public static int action_more=0x7f0a006a;
    public static int action_my_photo_wall=0x7f0a006c;
    public static int action_textview=0x7f0a0074;
    public static int actionbar_title=0x7f0a0081;
    /**
     * add_contact_from_phone2 keeps its digit as part of the name; there is no field without the
     * digit in this class.
     */
    public static int add_contact_from_phone2=0x7f0a00a1;
    public static int add_contact_list=0x7f0a00a2;
    public static int add_contact_may_known=0x7f0a00a3;
    public static int add_contract=0x7f0a00a4;
    public static int add_special_friend=0x7f0a00a9;
    public static int add_star_guard=0x7f0a00aa;
    public static int add_status=0x7f0a00ab;
    public static int address=0x7f0a00b0;
    public static int address_area=0x7f0a00b1;
    public static int age=0x7f0a00b4;
    public static int ai_tag=0x7f0a00ca;
    public static int alert_layout=0x7f0a00d7;
    public static int alert_tv=0x7f0a00d8;
    public static int app_bar=0x7f0a00ee;
    public static int apply_button=0x7f0a00f0;
    public static int apply_text=0x7f0a00f1;
    public static int arrow=0x7f0a00f3;
    public static int arrow_female_selected=0x7f0a00f7;
    public static int arrow_male_selected=0x7f0a00f8;
    public static int arrow_remark_tel=0x7f0a00f9;
    public static int assistant_area=0x7f0a0101;
    /**
     * The avatar ids take 0x7f0a0124, 0x7f0a0132, 0x7f0a0133 and 0x7f0a0134. Each is a separate
     * slot, so a nested container and the view inside it need their own lookups.
     */
    public static int avatar=0x7f0a0124;
    public static int avatar_container=0x7f0a0132;
    public static int avatar_list=0x7f0a0133;
    public static int avatar_list_container=0x7f0a0134;
    public static int back=0x7f0a0136;
    public static int background=0x7f0a0139;
    public static int background_decription=0x7f0a013a;
    public static int banner_pager=0x7f0a0148;
    public static int bg_item_dress_up=0x7f0a0159;
    public static int birth_area=0x7f0a015e;
    public static int birth_textview=0x7f0a015f;
    public static int biz_icon=0x7f0a0163;
    public static int biz_title=0x7f0a0164;
    public static int blacked_notify=0x7f0a0165;
    public static int border_selected=0x7f0a016f;
    public static int bottom_action_layout=0x7f0a0179;
    public static int bottom_bar=0x7f0a017c;
    public static int bottom_layout=0x7f0a0181;
    /**
     * The btn_ ids span 0x7f0a01c4 to 0x7f0a0209. btn_text here is 0x7f0a0209, while
     * R$attr.btn_text is 0x7f0400ac. They share a name but differ in the type byte, so one never
     * matches where the other is expected.
     */
    public static int btn_accept=0x7f0a01c4;
    public static int btn_action=0x7f0a01c5;
    public static int btn_add_status=0x7f0a01c6;
    public static int btn_cancel=0x7f0a01d1;
    public static int btn_close=0x7f0a01d5;
    public static int btn_confirm=0x7f0a01d8;
    public static int btn_go_nearby=0x7f0a01e3;
    public static int btn_invite=0x7f0a01e4;
    public static int btn_negative=0x7f0a01ee;
    public static int btn_no_more_prompts=0x7f0a01f1;
    public static int btn_one_key_add=0x7f0a01f3;
    public static int btn_positive=0x7f0a01f9;
    public static int btn_text=0x7f0a0209;
    /**
     * The cell_ ids are seven separate slots between 0x7f0a0265 and 0x7f0a0272.
     */
    public static int card_layout=0x7f0a024d;
    public static int cate=0x7f0a0257;
    public static int cell_count=0x7f0a0265;
    public static int cell_group=0x7f0a0266;
    public static int cell_info=0x7f0a0268;
    public static int cell_left_text=0x7f0a026a;
    public static int cell_red_avatar=0x7f0a026d;
    public static int cell_red_badge=0x7f0a026f;
    public static int cell_title=0x7f0a0272;
    public static int chat_layout=0x7f0a028c;
    public static int choice_bar=0x7f0a02a6;
    public static int choice_tag_recycler=0x7f0a02a7;
    public static int choice_title=0x7f0a02a8;
    public static int cl_status_button=0x7f0a0334;
    public static int click_area_photo_wall=0x7f0a0343;
    public static int click_button_text_view=0x7f0a0344;
    public static int close=0x7f0a034b;
    public static int comment_title=0x7f0a036b;
    public static int completed_btn=0x7f0a036d;
    public static int confirm_button=0x7f0a0376;
    /**
     * contact_request_list, contacts_list and contacts_list_layout are three different ids. The
     * singular/plural difference alone separates 0x7f0a0380 from 0x7f0a0382.
     */
    public static int contact_request_list=0x7f0a0380;
    public static int contacts_list=0x7f0a0382;
    public static int contacts_list_layout=0x7f0a0383;
    public static int container=0x7f0a0384;
    public static int content=0x7f0a038f;
    /**
     * Mixed-case names sort by character code. 'L' (0x4C) is below '_' (0x5F), so the order is
     * content (0x7f0a038f), then contentLayout (0x7f0a0393), then content_head (0x7f0a039a).
     */
    public static int contentLayout=0x7f0a0393;
    public static int content_head=0x7f0a039a;
    public static int content_view=0x7f0a03a3;
    public static int copy_rule=0x7f0a03ac;
    public static int count=0x7f0a03b0;
    public static int cover=0x7f0a03c4;
    public static int desc=0x7f0a03fa;
    public static int description_count=0x7f0a03fd;
    public static int description_edit=0x7f0a03fe;
    public static int district_text=0x7f0a0429;
    public static int district_textview=0x7f0a042a;
    public static int district_view=0x7f0a042b;
    public static int divider_line_bottom=0x7f0a0438;
    public static int edit_text=0x7f0a0460;
    public static int edit_text_sign=0x7f0a0464;
    /**
     * empty_layout_1 and empty_layout_2 are adjacent (0x7f0a0478, 0x7f0a0479) but separate, so a
     * layout holding both needs two lookups.
     */
    public static int empty_layout_1=0x7f0a0478;
    public static int empty_layout_2=0x7f0a0479;
    public static int empty_view=0x7f0a047a;
    public static int enhanced_contact_area=0x7f0a0480;
    public static int enhanced_contact_new=0x7f0a0481;
    /**
     * The fav_ entries are nine separate ids between 0x7f0a04e9 and 0x7f0a04f5. Adjacent values
     * here say nothing about how the views relate in a layout.
     */
    public static int fav_dressup=0x7f0a04e9;
    public static int fav_item_contacts=0x7f0a04ea;
    public static int fav_item_enhance_recommend=0x7f0a04eb;
    public static int fav_item_recommend=0x7f0a04ed;
    public static int fav_item_recommend_contacts=0x7f0a04ee;
    public static int fav_item_want_meet=0x7f0a04f1;
    public static int fav_personal_activity=0x7f0a04f3;
    public static int fav_portrait=0x7f0a04f4;
    public static int fav_user_detail=0x7f0a04f5;
    public static int feed_container=0x7f0a04fb;
    /**
     * female, gender_female and item_female are three distinct ids: 0x7f0a0505, 0x7f0a0575 and
     * 0x7f0a072f. A view tagged with one is not returned when looking up another.
     */
    public static int female=0x7f0a0505;
    public static int first_name=0x7f0a051e;
    public static int fl_dressup=0x7f0a052e;
    public static int fl_header=0x7f0a052f;
    public static int footer_normal=0x7f0a054a;
    public static int footer_textview=0x7f0a054d;
    public static int fragment_container=0x7f0a0553;
    public static int friend_info=0x7f0a055d;
    public static int friend_name=0x7f0a055e;
    public static int gap_line=0x7f0a056e;
    public static int gender=0x7f0a0571;
    /**
     * genderContainer (0x7f0a0572) sorts after gender (0x7f0a0571) and before gender_area
     * (0x7f0a0574), because 'C' (0x43) is below '_' (0x5F).
     */
    public static int genderContainer=0x7f0a0572;
    public static int gender_area=0x7f0a0574;
    public static int gender_female=0x7f0a0575;
    public static int gender_male=0x7f0a0577;
    public static int gender_textview=0x7f0a0579;
    public static int gift_container=0x7f0a0585;
    public static int gift_focus_power=0x7f0a0586;
    public static int gift_image_normal=0x7f0a0588;
    public static int gift_image_select=0x7f0a0589;
    public static int gift_notify_container=0x7f0a058a;
    public static int gift_panel_tab_gradient=0x7f0a058b;
    public static int gift_power=0x7f0a058c;
    public static int gift_tag=0x7f0a058e;
    public static int gift_title=0x7f0a058f;
    public static int greet_reddot=0x7f0a05a1;
    public static int greeting_area=0x7f0a05a3;
    public static int group_chat_area=0x7f0a05b4;
    public static int group_desc=0x7f0a05ea;
    public static int group_icon=0x7f0a05f8;
    public static int group_indicator=0x7f0a05f9;
    public static int group_layout=0x7f0a060b;
    public static int group_recycler=0x7f0a061c;
    public static int group_title=0x7f0a0627;
    public static int head_bg=0x7f0a0651;
    public static int header=0x7f0a0653;
    public static int header_icon=0x7f0a0656;
    public static int header_title=0x7f0a065f;
    public static int hobbies_area=0x7f0a0672;
    public static int hobbies_constraint=0x7f0a0673;
    public static int hobbies_flow=0x7f0a0674;
    public static int hobbies_textview=0x7f0a0675;
    public static int hobby_text=0x7f0a0676;
    public static int hobby_view=0x7f0a0677;
    /**
     * icon here is a view id, 0x7f0a0692. The attribute of the same name is R$attr.icon,
     * 0x7f0402d0, and the two values are not interchangeable.
     */
    public static int icon=0x7f0a0692;
    public static int icon_container=0x7f0a0697;
    public static int image=0x7f0a06a5;
    public static int img_select=0x7f0a06db;
    public static int index_view=0x7f0a06e2;
    /**
     * info_cell_1 to info_cell_3 are consecutive (0x7f0a06e8 to 0x7f0a06ea) only because of sort
     * order. Ids move when entries are added, so code should not derive one from another by adding
     * offsets.
     */
    public static int info_cell_1=0x7f0a06e8;
    public static int info_cell_2=0x7f0a06e9;
    public static int info_cell_3=0x7f0a06ea;
    public static int infos_container=0x7f0a06f0;
    public static int intimacy=0x7f0a0703;
    public static int invite_step_1=0x7f0a070d;
    public static int invite_step_2=0x7f0a070e;
    public static int invite_step_3=0x7f0a070f;
    /**
     * item0, item1 and item2 take 0x7f0a0714 to 0x7f0a0716. Digits (0x30 to 0x39) sort below '_',
     * so these come before item_all at 0x7f0a0723.
     */
    public static int item0=0x7f0a0714;
    public static int item1=0x7f0a0715;
    public static int item2=0x7f0a0716;
    public static int item_all=0x7f0a0723;
    public static int item_dress_up=0x7f0a072d;
    public static int item_expose_card=0x7f0a072e;
    public static int item_female=0x7f0a072f;
    public static int item_gift_wall=0x7f0a0734;
    public static int item_greet=0x7f0a0736;
    public static int item_male=0x7f0a073b;
    public static int item_mbti=0x7f0a073c;
    public static int item_moment=0x7f0a073d;
    public static int item_my_tags=0x7f0a073e;
    public static int item_rank_list=0x7f0a0742;
    public static int item_remark=0x7f0a0743;
    public static int item_sign=0x7f0a0747;
    public static int item_star_guard=0x7f0a0748;
    /**
     * The iv_ ids span 0x7f0a0775 to 0x7f0a080d. Each one is tied to whichever layout tags a view
     * with it, not to a particular image.
     */
    public static int iv_avatar=0x7f0a0775;
    public static int iv_back_toolbar=0x7f0a0779;
    public static int iv_bg=0x7f0a077b;
    public static int iv_bigcharacter=0x7f0a077c;
    public static int iv_biz_icon=0x7f0a077d;
    public static int iv_biz_title=0x7f0a077e;
    public static int iv_check=0x7f0a0784;
    public static int iv_checked=0x7f0a0785;
    public static int iv_clear_item_recommend_contacts=0x7f0a0787;
    public static int iv_close=0x7f0a0788;
    public static int iv_close_recommend_friends_pop=0x7f0a078b;
    public static int iv_current_bg=0x7f0a078f;
    public static int iv_fragment_icon=0x7f0a079e;
    public static int iv_fun_icon=0x7f0a07a2;
    public static int iv_gender=0x7f0a07a3;
    public static int iv_head=0x7f0a07aa;
    public static int iv_highlight_open_vip=0x7f0a07ac;
    public static int iv_icon=0x7f0a07ad;
    public static int iv_item=0x7f0a07b1;
    public static int iv_item_dress_up_icon=0x7f0a07b2;
    public static int iv_leading_status_button=0x7f0a07b6;
    public static int iv_mine_portrait=0x7f0a07cc;
    public static int iv_new_flag=0x7f0a07ce;
    public static int iv_open_vip=0x7f0a07d5;
    /**
     * The full-screen and half-screen photo wall ids come in pairs: 0x7f0a07dd/0x7f0a07de here,
     * and photo_wall_full_screen_area/photo_wall_half_screen_area at 0x7f0a0ba5/0x7f0a0ba6. Code
     * handling both modes must look up each pair member by name.
     */
    public static int iv_photo_wall_full_screen=0x7f0a07dd;
    public static int iv_photo_wall_half_screen=0x7f0a07de;
    public static int iv_recommend_close=0x7f0a07e7;
    public static int iv_vip=0x7f0a080b;
    public static int iv_vip_logo=0x7f0a080d;
    public static int kouxin_num=0x7f0a081a;
    public static int last_line_height=0x7f0a0823;
    public static int layout=0x7f0a0826;
    public static int layout_vip_area=0x7f0a0879;
    public static int layout_vip_banner=0x7f0a087a;
    public static int linked_mobile_text=0x7f0a089c;
    public static int list=0x7f0a089d;
    public static int list_contacts=0x7f0a08a9;
    public static int ll_content=0x7f0a08cb;
    public static int ll_info=0x7f0a08cf;
    public static int ll_nearby_entry=0x7f0a08d2;
    public static int ll_nick_sex=0x7f0a08d3;
    public static int ll_nick_sex_recommend=0x7f0a08d5;
    public static int ll_nick_sex_want_meet=0x7f0a08d6;
    public static int ll_phone_contact=0x7f0a08d7;
    public static int ll_remark_tel=0x7f0a08d9;
    public static int ll_want_meet_entry=0x7f0a08df;
    public static int loading_error=0x7f0a08e3;
    public static int local_name=0x7f0a08e7;
    public static int location=0x7f0a08e9;
    public static int lv_recommend_friends=0x7f0a08f8;
    public static int lyt_mode=0x7f0a091f;
    public static int male=0x7f0a0955;
    public static int menu_exchange=0x7f0a09a2;
    public static int menu_item_container=0x7f0a09a3;
    public static int menu_more=0x7f0a09a7;
    public static int menu_search=0x7f0a09ad;
    public static int message_end=0x7f0a09b8;
    public static int moment_arrow=0x7f0a09d9;
    public static int moment_photo_group=0x7f0a09dc;
    public static int moment_recycler=0x7f0a09dd;
    public static int moment_title=0x7f0a09de;
    public static int moment_view=0x7f0a09df;
    public static int moments_container=0x7f0a09e9;
    public static int mood_icon=0x7f0a0a13;
    public static int mood_text=0x7f0a0a14;
    /**
     * name, nameMain and name_text follow the same ordering rule: 0x7f0a0a40, 0x7f0a0a42 and
     * 0x7f0a0a4c, with 'M' below '_'.
     */
    public static int name=0x7f0a0a40;
    public static int nameMain=0x7f0a0a42;
    public static int name_text=0x7f0a0a4c;
    public static int nearby_new=0x7f0a0acf;
    public static int new_contact_item_new=0x7f0a0add;
    public static int new_contact_item_normal=0x7f0a0ade;
    public static int new_contact_item_title=0x7f0a0adf;
    public static int new_friends_new_dot=0x7f0a0ae0;
    public static int new_greet=0x7f0a0ae1;
    public static int new_greet_area=0x7f0a0ae2;
    /**
     * nick_name, nick_name_edit, nicke_name and nickname are four distinct ids from 0x7f0a0aed to
     * 0x7f0a0af1. A lookup under a near-identical name returns a different view, or null if the
     * layout has no view with that id.
     */
    public static int nick_name=0x7f0a0aed;
    public static int nick_name_edit=0x7f0a0aee;
    public static int nicke_name=0x7f0a0af0;
    public static int nickname=0x7f0a0af1;
    public static int nickname_area=0x7f0a0af2;
    public static int nickname_textview=0x7f0a0af3;
    public static int no_history_area=0x7f0a0af9;
    public static int notification=0x7f0a0b0a;
    public static int one_key_add_area=0x7f0a0b3b;
    public static int one_key_area=0x7f0a0b3c;
    public static int open_star_guard=0x7f0a0b4f;
    /**
     * The six permission_ ids lie between 0x7f0a0b89 and 0x7f0a0b92, and each needs its own
     * lookup.
     */
    public static int permission_add=0x7f0a0b89;
    public static int permission_btn_text=0x7f0a0b8a;
    public static int permission_fail=0x7f0a0b8d;
    public static int permission_icon=0x7f0a0b8e;
    public static int permission_sub_text=0x7f0a0b90;
    public static int permission_text=0x7f0a0b92;
    public static int personal_album_tv=0x7f0a0b95;
    public static int phone_layout=0x7f0a0b99;
    public static int photo_wall_full_screen_area=0x7f0a0ba5;
    public static int photo_wall_half_screen_area=0x7f0a0ba6;
    public static int play_btn=0x7f0a0bc1;
    public static int portrait=0x7f0a0bd3;
    public static int portrait_area=0x7f0a0bd9;
    public static int poster=0x7f0a0beb;
    public static int power=0x7f0a0bf4;
    public static int price_layout=0x7f0a0c06;
    /**
     * The eight profile_ ids are consecutive, 0x7f0a0c0f to 0x7f0a0c16, because no other name
     * sorts between them.
     */
    public static int profile_age=0x7f0a0c0f;
    public static int profile_agent=0x7f0a0c10;
    public static int profile_empty=0x7f0a0c11;
    public static int profile_error=0x7f0a0c12;
    public static int profile_layout=0x7f0a0c13;
    public static int profile_location=0x7f0a0c14;
    public static int profile_sex=0x7f0a0c15;
    public static int profile_tag=0x7f0a0c16;
    public static int qq=0x7f0a0c40;
    public static int qrcode_area=0x7f0a0c41;
    public static int qrcode_combine=0x7f0a0c42;
    public static int qrcode_image=0x7f0a0c43;
    public static int qrcode_logo=0x7f0a0c44;
    public static int recommend=0x7f0a0c51;
    public static int recommend_friends=0x7f0a0c53;
    public static int recommend_hint_text_view=0x7f0a0c54;
    public static int recommend_list=0x7f0a0c55;
    public static int recommend_tip=0x7f0a0c5a;
    public static int recommend_tips=0x7f0a0c5b;
    public static int recycler=0x7f0a0c5f;
    public static int red_dot=0x7f0a0c65;
    public static int refresh_layout=0x7f0a0c75;
    /**
     * relation_icon1_view to relation_icon3_view are 0x7f0a0c7a to 0x7f0a0c7c. Code that loops
     * over them should list the three fields rather than add 1 to the first.
     */
    public static int relation_icon1_view=0x7f0a0c7a;
    public static int relation_icon2_view=0x7f0a0c7b;
    public static int relation_icon3_view=0x7f0a0c7c;
    public static int remark_edit=0x7f0a0c82;
    public static int remark_layout=0x7f0a0c83;
    public static int remark_recommend_btn=0x7f0a0c84;
    public static int remark_recommend_layout=0x7f0a0c85;
    public static int remark_recommend_text=0x7f0a0c86;
    public static int remark_tel_container=0x7f0a0c87;
    public static int remove_blacklist=0x7f0a0c8a;
    public static int reply=0x7f0a0c8b;
    public static int request_area=0x7f0a0c92;
    public static int request_info=0x7f0a0c93;
    public static int request_information=0x7f0a0c94;
    public static int request_layout=0x7f0a0c95;
    public static int rg_indicator=0x7f0a0ca4;
    public static int rl_avatar=0x7f0a0cb9;
    public static int rl_avatar_item_recommend_contacts=0x7f0a0cba;
    public static int rl_fav_recommend_item=0x7f0a0cc1;
    public static int rl_fav_want_meet_item=0x7f0a0cc2;
    public static int root_view=0x7f0a0cd5;
    /**
     * The five rv_ ids are 0x7f0a0ceb, 0x7f0a0ced, 0x7f0a0cef, 0x7f0a0cf0 and 0x7f0a0cf1. The
     * spacing is uneven, which is another reason not to do arithmetic on these values.
     */
    public static int rv_contacts_fragment=0x7f0a0ceb;
    public static int rv_dress_up=0x7f0a0ced;
    public static int rv_my_photo_wall=0x7f0a0cef;
    public static int rv_recommend=0x7f0a0cf0;
    public static int rv_recommend_photo_wall=0x7f0a0cf1;
    public static int scroll_layout=0x7f0a0d10;
    public static int scv_user_detail=0x7f0a0d15;
    public static int search_area=0x7f0a0d1c;
    /**
     * select (0x7f0a0d30) and selectView (0x7f0a0d33) are separate ids; selectView sorts before
     * select_album_area (0x7f0a0d34) because 'V' is below '_'.
     */
    public static int select=0x7f0a0d30;
    public static int selectView=0x7f0a0d33;
    public static int select_album_area=0x7f0a0d34;
    public static int send_gift=0x7f0a0d46;
    public static int send_message=0x7f0a0d48;
    public static int send_msg_notice_tv=0x7f0a0d49;
    public static int send_sms_btn=0x7f0a0d4a;
    public static int sep=0x7f0a0d4e;
    public static int sept_line=0x7f0a0d50;
    public static int settings_hobbies=0x7f0a0d6a;
    public static int sex_icon=0x7f0a0d77;
    public static int share_to=0x7f0a0d7c;
    public static int sign=0x7f0a0d87;
    public static int signature=0x7f0a0d88;
    public static int signature_area=0x7f0a0d89;
    public static int signature_text=0x7f0a0d8a;
    public static int signature_textview=0x7f0a0d8b;
    public static int signature_view=0x7f0a0d8c;
    public static int sms=0x7f0a0da6;
    /**
     * sourceType_tv and sourceType_view keep their mixed case. Java field names are
     * case-sensitive, so a lowercase spelling refers to no field and does not compile.
     */
    public static int sourceType_tv=0x7f0a0db2;
    public static int sourceType_view=0x7f0a0db3;
    /**
     * space (0x7f0a0db9) and spaceTop (0x7f0a0dba) are distinct, and spaceTop sorts directly after
     * space.
     */
    public static int space=0x7f0a0db9;
    public static int spaceTop=0x7f0a0dba;
    public static int special_friend=0x7f0a0dbe;
    public static int special_friend_right=0x7f0a0dbf;
    /**
     * The star_guard ids (0x7f0a0dd9 to 0x7f0a0ddd) are four slots. star_guard and
     * star_guard_right in particular are different values.
     */
    public static int star_guard=0x7f0a0dd9;
    public static int star_guard_container=0x7f0a0ddb;
    public static int star_guard_level=0x7f0a0ddc;
    public static int star_guard_right=0x7f0a0ddd;
    public static int state_view=0x7f0a0de7;
    public static int status_button_item_add=0x7f0a0df0;
    public static int status_button_item_new_friend=0x7f0a0df1;
    public static int status_button_item_recommend_contacts=0x7f0a0df2;
    /**
     * The step ids interleave by name: step1_num_text, step1_text, step2_num_text, step2_text,
     * step3_num_text, step3_text. Their low 16 bits are 0x0dfb, 0x0dfc, 0x0e01, 0x0e02, 0x0e03 and
     * 0x0e04, so the spacing between steps is uneven.
     */
    public static int step1_num_text=0x7f0a0dfb;
    public static int step1_text=0x7f0a0dfc;
    public static int step2_num_text=0x7f0a0e01;
    public static int step2_text=0x7f0a0e02;
    public static int step3_num_text=0x7f0a0e03;
    public static int step3_text=0x7f0a0e04;
    public static int subTitle=0x7f0a0e19;
    public static int switch_image=0x7f0a0e3f;
    public static int switch_layout=0x7f0a0e40;
    public static int tab_bar=0x7f0a0e4e;
    public static int tab_container=0x7f0a0e58;
    /**
     * Each tab_ entry is followed directly by a matching _line id: tab_dynamic 0x7f0a0e59 and
     * tab_dynamic_line 0x7f0a0e5a, and likewise for story and stroll. title_dynamic, title_story
     * and title_stroll further down are yet other ids.
     */
    public static int tab_dynamic=0x7f0a0e59;
    public static int tab_dynamic_line=0x7f0a0e5a;
    public static int tab_layout=0x7f0a0e5d;
    public static int tab_more=0x7f0a0e60;
    public static int tab_story=0x7f0a0e64;
    public static int tab_story_line=0x7f0a0e65;
    public static int tab_stroll=0x7f0a0e66;
    public static int tab_stroll_line=0x7f0a0e67;
    public static int tag_desc=0x7f0a0e7b;
    public static int tag_list=0x7f0a0e7e;
    public static int tag_recycler=0x7f0a0e84;
    public static int tag_title=0x7f0a0e8a;
    /**
     * tip (0x7f0a0ef3) and tips (0x7f0a0eff) are different ids, and tip_icon and tip_text sort
     * between them.
     */
    public static int tip=0x7f0a0ef3;
    public static int tip_icon=0x7f0a0efc;
    public static int tip_text=0x7f0a0efe;
    public static int tips=0x7f0a0eff;
    /**
     * title here (0x7f0a0f01) is a view id. R$attr.title (0x7f0406bc) is the attribute that the
     * UserInfoCell attribute set holds, and the two values are unrelated.
     */
    public static int title=0x7f0a0f01;
    public static int title_dynamic=0x7f0a0f0f;
    public static int title_story=0x7f0a0f14;
    public static int title_stroll=0x7f0a0f15;
    public static int title_text=0x7f0a0f17;
    /**
     * toolbar (0x7f0a0f1d) and toolbar2 (0x7f0a0f1f) are not adjacent; toolbar2 is its own entry,
     * not an offset from toolbar.
     */
    public static int toolbar=0x7f0a0f1d;
    public static int toolbar2=0x7f0a0f1f;
    public static int top=0x7f0a0f23;
    public static int top_bar=0x7f0a0f2a;
    public static int top_group_desc=0x7f0a0f30;
    public static int top_group_layout=0x7f0a0f31;
    public static int top_group_title=0x7f0a0f32;
    public static int top_indicator=0x7f0a0f33;
    public static int top_margin=0x7f0a0f34;
    public static int top_viewpager=0x7f0a0f3c;
    /**
     * The tv_ ids form the longest run, from 0x7f0a0fa0 to 0x7f0a10e5, and every name in it is a
     * separate lookup.
     */
    public static int tv_account_id=0x7f0a0fa0;
    public static int tv_ai_label_user_detail=0x7f0a0fad;
    public static int tv_ai_work_shop=0x7f0a0fb1;
    public static int tv_cancel=0x7f0a0fd3;
    public static int tv_char_indicator=0x7f0a0fdd;
    public static int tv_click_add_photo_wall=0x7f0a0fe3;
    public static int tv_click_edit_photo_wall=0x7f0a0fe4;
    public static int tv_count_contacts=0x7f0a0fef;
    public static int tv_delete=0x7f0a0ffe;
    public static int tv_desc=0x7f0a0fff;
    public static int tv_desc_item_recommend=0x7f0a1000;
    public static int tv_desc_item_want_meet=0x7f0a1001;
    public static int tv_drag_tip=0x7f0a100d;
    public static int tv_dress_up=0x7f0a100e;
    public static int tv_dressup_desc=0x7f0a100f;
    public static int tv_dressup_name=0x7f0a1010;
    public static int tv_empty_view=0x7f0a1015;
    public static int tv_expose_tag_nearby=0x7f0a1019;
    public static int tv_extras_title=0x7f0a101a;
    public static int tv_float_contacts=0x7f0a101c;
    public static int tv_fragment_number=0x7f0a1020;
    public static int tv_fun_desc=0x7f0a1022;
    public static int tv_fun_name=0x7f0a1023;
    public static int tv_gender_subtitle=0x7f0a1026;
    public static int tv_gender_title=0x7f0a1027;
    public static int tv_info=0x7f0a1034;
    public static int tv_invite=0x7f0a1037;
    public static int tv_item_dress_up_desc=0x7f0a103a;
    public static int tv_item_dress_up_name=0x7f0a103b;
    public static int tv_jump=0x7f0a103d;
    public static int tv_more=0x7f0a1055;
    public static int tv_my_photo_wall=0x7f0a1058;
    public static int tv_name=0x7f0a1059;
    public static int tv_name_first_word=0x7f0a105a;
    public static int tv_name_recommend_item_contacts=0x7f0a105c;
    public static int tv_nickname=0x7f0a1060;
    public static int tv_own_status=0x7f0a106d;
    public static int tv_price_number=0x7f0a107b;
    public static int tv_recommend=0x7f0a1088;
    public static int tv_recommend_tips=0x7f0a108c;
    public static int tv_restart=0x7f0a1092;
    public static int tv_save_now=0x7f0a1094;
    public static int tv_set_account=0x7f0a109e;
    public static int tv_state_status_button=0x7f0a10a3;
    public static int tv_sub_title=0x7f0a10a7;
    public static int tv_tag=0x7f0a10ac;
    public static int tv_text=0x7f0a10af;
    public static int tv_title=0x7f0a10b7;
    public static int tv_title_pop=0x7f0a10ba;
    public static int tv_title_recommend_item_contacts=0x7f0a10be;
    public static int tv_use=0x7f0a10cb;
    public static int tv_use_status=0x7f0a10cd;
    public static int tv_vip_banner_action=0x7f0a10df;
    public static int tv_vip_banner_sub_title=0x7f0a10e0;
    public static int tv_vip_banner_title=0x7f0a10e1;
    public static int tv_want_meet_title=0x7f0a10e5;
    public static int upload_contact_guide=0x7f0a110d;
    public static int upload_contacts_btn=0x7f0a110e;
    /**
     * user_detail_banner_pager (0x7f0a1123) and its _full_screen variant (0x7f0a1124) are two ids,
     * so each pager must be found separately.
     */
    public static int user_detail_banner_pager=0x7f0a1123;
    public static int user_detail_banner_pager_full_screen=0x7f0a1124;
    public static int user_info_container=0x7f0a1126;
    public static int user_name=0x7f0a1128;
    /**
     * red_dot (0x7f0a0c65), v_red_dot (0x7f0a1134) and v_red_dot_enhanced (0x7f0a1135) are three
     * separate ids.
     */
    public static int v_red_dot=0x7f0a1134;
    public static int v_red_dot_enhanced=0x7f0a1135;
    public static int video=0x7f0a1145;
    public static int view_pager=0x7f0a117f;
    public static int view_pager_container=0x7f0a1180;
    public static int view_title=0x7f0a1183;
    public static int vip=0x7f0a118b;
    public static int vip_action_icon=0x7f0a118d;
    public static int vip_banner_icon=0x7f0a118f;
    public static int vip_tag_view=0x7f0a1193;
    public static int vip_title_icon=0x7f0a1195;
    public static int want_meet_list=0x7f0a11aa;
    /**
     * wechat, at 0x7f0a11b5, is the highest id value in the class.
     */
    public static int wechat=0x7f0a11b5;

    /**
     * With the constructor private, R$id is reached only through its static fields.
     */
    private R$id() {}
}
