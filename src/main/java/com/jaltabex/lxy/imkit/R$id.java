/*
 * Maps layout view names to integer ids, one public static int field per view name, so code can
 * find views by name instead of by a hard-coded number. The class has no methods and no instances;
 * callers only read its fields. Because the fields are not final, each read takes the field's
 * current value, and any assignment made at runtime would change the result for every later
 * reader.
 */
package com.jaltabex.lxy.imkit;

/**
 * The class is final and its only constructor is private, so it cannot be subclassed or
 * instantiated from outside. Its fields are reached only through the class name, as in R$id.title.
 */
public final class R$id {
    /**
     * A private, empty constructor stops other classes from creating instances. Nothing inside the
     * class calls it, so no instance ever exists.
     */
    private R$id() {}

    /**
     * Every field here is static and non-final, so none is a compile-time constant. A Java switch
     * needs constant case labels, which means these ids must be compared with if/else chains
     * rather than used as case labels. Code that stores a read value keeps that value even if the
     * field is later reassigned.
     */
    public static int DigitalNumKeyboard = 2131361798;
    public static int about_feedback = 2131361817;
    public static int action = 2131361865;
    public static int action_button = 2131361883;
    public static int action_delete = 2131361886;
    public static int action_forward = 2131361889;
    public static int action_ok = 2131361901;
    public static int action_open = 2131361902;
    public static int actionbar_ai_benefit_pack = 2131361912;
    public static int actionbar_ai_icon = 2131361913;
    public static int actionbar_ai_intimacy = 2131361914;
    public static int actionbar_ai_label = 2131361915;
    public static int actionbar_ai_label2 = 2131361916;
    public static int actionbar_group_title_icon = 2131361919;
    public static int actionbar_group_title_icon2 = 2131361920;
    public static int actionbar_title = 2131361921;
    public static int actionbar_title_icon = 2131361922;
    public static int actionbar_title_icon2 = 2131361923;
    public static int actions = 2131361924;
    public static int add_area = 2131361945;
    public static int add_area_grid_view = 2131361946;
    public static int add_button = 2131361947;
    public static int add_card_btn = 2131361948;
    public static int add_card_ll = 2131361949;
    public static int add_contact_area = 2131361950;
    public static int add_contact_btn = 2131361951;
    public static int add_contact_des = 2131361952;
    public static int add_reddot = 2131361960;
    public static int additionMessage = 2131361967;
    public static int address = 2131361968;
    public static int ai_ben_container = 2131361991;
    public static int ai_miyou_container = 2131361992;
    public static int ai_miyou_head = 2131361993;
    public static int album_card = 2131361996;
    public static int album_count = 2131361997;
    public static int album_count_icon = 2131361998;
    public static int album_title = 2131362003;
    public static int amount = 2131362017;
    public static int amount_total = 2131362018;
    public static int appIcon = 2131362028;
    public static int appName = 2131362029;
    public static int appbar_layout = 2131362031;
    public static int audioContainer = 2131362052;
    public static int audioControlLayout = 2131362053;
    public static int audio_attach_download_fail = 2131362057;
    public static int audio_convert = 2131362058;
    public static int audio_read = 2131362064;
    public static int audio_text = 2131362066;
    public static int audio_text_layout = 2131362067;
    public static int audio_text_loading = 2131362068;
    public static int authentication_mode_c = 2131362075;
    public static int authentication_mode_d = 2131362076;
    public static int author_row = 2131362077;
    public static int avatar = 2131362084;
    public static int avatarIv = 2131362093;
    public static int avatar_container = 2131362098;
    public static int avatar_list_container = 2131362100;
    public static int bad_desc = 2131362108;
    public static int bad_icon = 2131362109;
    public static int bad_title = 2131362110;
    public static int banner = 2131362115;
    public static int bannerContainer = 2131362116;
    public static int bannerDefaultImage = 2131362117;
    public static int bannerTitle = 2131362118;
    public static int bannerViewPager = 2131362119;
    public static int benefit_icon = 2131362129;
    public static int benefit_new = 2131362130;
    public static int best = 2131362131;
    public static int bg_circle_note_gap = 2131362134;
    public static int big_group_select_tips = 2131362141;
    public static int blur_background = 2131362154;
    public static int bottom_actions = 2131362170;
    public static int bottom_layout = 2131362177;
    public static int bottom_tool_bar = 2131362181;
    public static int bottom_tool_item_delete = 2131362182;
    public static int bottom_tool_item_download = 2131362183;
    public static int bottom_tool_item_forward = 2131362184;
    public static int box_coupon_container = 2131362190;
    public static int box_gift_container = 2131362191;
    public static int box_help_container = 2131362192;
    /**
     * The numbered fields btn0 to btn9 are not consecutive numbers, so an id must not be built by
     * adding an index to btn0. For example, btn0 + 1 gives 2131362202, but btn1 is 2131362203, and
     * btn2 (2131362213) is ten above btn1. Look each button up by its own field, for example
     * through an array of the ten fields.
     */
    public static int btn = 2131362200;
    public static int btn0 = 2131362201;
    public static int btn1 = 2131362203;
    public static int btn2 = 2131362213;
    public static int btn3 = 2131362217;
    public static int btn4 = 2131362218;
    public static int btn5 = 2131362219;
    public static int btn6 = 2131362220;
    public static int btn7 = 2131362221;
    public static int btn8 = 2131362222;
    public static int btn9 = 2131362223;
    public static int btn_authorize = 2131362252;
    public static int btn_back = 2131362253;
    public static int btn_check = 2131362260;
    public static int btn_join = 2131362277;
    public static int btn_keys = 2131362279;
    public static int btn_one_key_friend = 2131362292;
    public static int cancel = 2131362359;
    public static int cancelTV = 2131362360;
    public static int cancel_search = 2131362365;
    public static int card_container = 2131362372;
    public static int card_packet = 2131362382;
    public static int card_view = 2131362387;
    public static int cat_divider = 2131362390;
    public static int category = 2131362394;
    public static int categoryContainer = 2131362395;
    public static int category_divider = 2131362398;
    public static int cb_circle_name_modify_permit = 2131362399;
    public static int cb_mute_notify = 2131362400;
    public static int cb_receive_msg = 2131362401;
    public static int cb_top_set = 2131362402;
    public static int center = 2131362419;
    public static int center_crop = 2131362423;
    public static int center_inside = 2131362425;
    public static int certifiction_illustrate = 2131362428;
    public static int char_indicator = 2131362433;
    public static int chatCircleTools = 2131362434;
    public static int chatCircleToolsGroup1 = 2131362435;
    public static int chatCircleToolsGroup2 = 2131362436;
    public static int chatCircleToolsGroup3 = 2131362437;
    public static int chatCircleToolsTools1 = 2131362438;
    public static int chatCircleToolsTools2 = 2131362439;
    public static int chatCircleToolsTools3 = 2131362440;
    public static int chat_background = 2131362443;
    public static int chat_notice_receiver_mode = 2131362446;
    public static int chat_notice_tv = 2131362447;
    public static int chat_root_layout = 2131362449;
    public static int chat_unread_sep = 2131362451;
    public static int chat_unread_text = 2131362452;
    public static int check = 2131362453;
    public static int checkIv = 2131362454;
    public static int check_image = 2131362458;
    public static int check_pocket = 2131362462;
    public static int checkbox_admin_check = 2131362464;
    public static int checkbox_allow_member_invite = 2131362465;
    public static int checkbox_group_history_msg = 2131362466;
    public static int child_recycler = 2131362468;
    public static int circleAvatarImg = 2131362475;
    public static int circleIconIv = 2131362476;
    public static int circleIndicator = 2131362477;
    public static int circleNameEt = 2131362478;
    public static int circleNameTv = 2131362479;
    public static int circleRecommendCheckBox = 2131362480;
    public static int circleRecyclerView = 2131362481;
    public static int circle_allow_see_history_checkbox = 2131362482;
    public static int circle_apply_group_edit_content = 2131362483;
    public static int circle_apply_group_title = 2131362484;
    public static int circle_assitant_list = 2131362485;
    public static int circle_black_name_list_rl = 2131362486;
    public static int circle_circleapp_setting = 2131362488;
    public static int circle_contacts_list = 2131362489;
    public static int circle_cover = 2131362490;
    public static int circle_create_submit = 2131362491;
    public static int circle_desc = 2131362492;
    public static int circle_detail_avatar = 2131362493;
    public static int circle_detail_code = 2131362494;
    public static int circle_detail_count = 2131362495;
    public static int circle_detail_cover = 2131362496;
    public static int circle_detail_desc = 2131362497;
    public static int circle_detail_desc_arrow = 2131362498;
    public static int circle_detail_desc_content = 2131362499;
    public static int circle_detail_div_1 = 2131362500;
    public static int circle_detail_div_2 = 2131362501;
    public static int circle_detail_div_3 = 2131362502;
    public static int circle_detail_div_tags = 2131362503;
    public static int circle_detail_edit = 2131362504;
    public static int circle_detail_join = 2131362505;
    public static int circle_detail_location = 2131362506;
    public static int circle_detail_location_desc = 2131362507;
    public static int circle_detail_name = 2131362508;
    public static int circle_detail_qrcode_add = 2131362509;
    public static int circle_detail_share = 2131362510;
    public static int circle_detail_sort_name = 2131362511;
    public static int circle_detail_tag1 = 2131362512;
    public static int circle_detail_tag2 = 2131362513;
    public static int circle_detail_tag3 = 2131362514;
    public static int circle_detail_tags = 2131362515;
    public static int circle_detail_tags_arrow = 2131362516;
    public static int circle_detail_tags_flow = 2131362517;
    public static int circle_detail_tags_no_setting = 2131362518;
    public static int circle_detail_time = 2131362519;
    public static int circle_detail_time_desc = 2131362520;
    public static int circle_detail_title_back = 2131362521;
    public static int circle_edit_group_avatar = 2131362522;
    public static int circle_edit_group_avatar_image = 2131362523;
    public static int circle_edit_group_background = 2131362524;
    public static int circle_edit_group_background_content = 2131362525;
    public static int circle_edit_group_background_image = 2131362526;
    public static int circle_edit_group_cate = 2131362527;
    public static int circle_edit_group_cate_content = 2131362528;
    public static int circle_edit_group_description = 2131362529;
    public static int circle_edit_group_description_content = 2131362530;
    public static int circle_edit_group_location = 2131362531;
    public static int circle_edit_group_location_content = 2131362532;
    public static int circle_edit_group_name = 2131362533;
    public static int circle_edit_group_name_content = 2131362534;
    public static int circle_edit_group_tag1 = 2131362535;
    public static int circle_edit_group_tag2 = 2131362536;
    public static int circle_edit_group_tag3 = 2131362537;
    public static int circle_edit_group_tags = 2131362538;
    public static int circle_edit_group_tags_flow = 2131362539;
    public static int circle_edit_group_tags_no_setting = 2131362540;
    public static int circle_edit_note_confirm = 2131362541;
    public static int circle_edit_note_count = 2131362542;
    public static int circle_edit_note_img = 2131362543;
    public static int circle_edit_note_input = 2131362544;
    public static int circle_edit_note_window = 2131362545;
    public static int circle_edit_welcome_edit = 2131362546;
    public static int circle_edit_welcome_hint = 2131362547;
    public static int circle_edit_welcome_img = 2131362548;
    public static int circle_forbidden_all = 2131362549;
    public static int circle_group_mem_num = 2131362550;
    public static int circle_input_desc = 2131362552;
    public static int circle_input_desc_count = 2131362553;
    public static int circle_input_tip = 2131362554;
    public static int circle_iv_del_admin = 2131362555;
    public static int circle_member_list_empty_title = 2131362556;
    public static int circle_mute_block = 2131362557;
    public static int circle_mute_cancel_btn = 2131362558;
    public static int circle_mute_status_tv = 2131362559;
    public static int circle_name = 2131362560;
    public static int circle_name_area = 2131362561;
    public static int circle_name_permission_tips = 2131362562;
    public static int circle_name_role_admin = 2131362563;
    public static int circle_name_role_owner = 2131362564;
    public static int circle_name_under_verify = 2131362565;
    public static int circle_note_auditing_status = 2131362566;
    public static int circle_note_create = 2131362567;
    public static int circle_note_edit_btn = 2131362568;
    public static int circle_note_empty_title = 2131362569;
    public static int circle_note_list_auditing_status = 2131362570;
    public static int circle_note_list_content = 2131362571;
    public static int circle_note_list_date = 2131362572;
    public static int circle_note_list_img = 2131362573;
    public static int circle_note_list_name = 2131362574;
    public static int circle_notice_banner_view = 2131362575;
    public static int circle_notice_bottom_divider = 2131362576;
    public static int circle_qr_code_avatar = 2131362577;
    public static int circle_qr_code_background = 2131362578;
    public static int circle_qr_code_download = 2131362579;
    public static int circle_qr_code_group = 2131362580;
    public static int circle_qr_code_name = 2131362581;
    public static int circle_qr_code_number = 2131362582;
    public static int circle_qr_code_qr_image = 2131362583;
    public static int circle_qr_code_share = 2131362584;
    public static int circle_remark_name = 2131362585;
    public static int circle_select_tag_add = 2131362586;
    public static int circle_select_tag_edit = 2131362587;
    public static int circle_select_tag_list = 2131362588;
    public static int circle_set_welcome = 2131362589;
    public static int circle_setting_note_content = 2131362590;
    public static int circle_share_poster_avatar = 2131362591;
    public static int circle_share_poster_center_bg = 2131362592;
    public static int circle_share_poster_cover = 2131362593;
    public static int circle_share_poster_inner_bg = 2131362594;
    public static int circle_share_poster_inner_desc = 2131362595;
    public static int circle_share_poster_name = 2131362596;
    public static int circle_share_poster_qr_code = 2131362597;
    public static int circle_share_poster_root = 2131362598;
    public static int circle_share_poster_save = 2131362599;
    public static int circle_share_poster_title = 2131362600;
    public static int circle_tv_label_tag_count = 2131362601;
    public static int circle_tv_role_type_section_header = 2131362602;
    public static int circle_welcome_content = 2131362603;
    public static int cirle_note_listview = 2131362604;
    public static int ck_promise = 2131362605;
    public static int cl_notice_banner = 2131362609;
    public static int clb_c_container = 2131362613;
    public static int clb_c_del = 2131362614;
    public static int clb_c_name = 2131362615;
    public static int clb_c_title = 2131362616;
    public static int clb_ed_rl = 2131362617;
    public static int clb_name = 2131362618;
    public static int clb_name_hint = 2131362619;
    public static int clb_r_rv = 2131362620;
    public static int clickView = 2131362626;
    public static int close = 2131362635;
    public static int commentLayout = 2131362652;
    public static int confirmBtn = 2131362677;
    public static int contactListArea = 2131362684;
    public static int contactTitle = 2131362685;
    public static int contact_request_add = 2131362686;
    public static int contact_request_layout = 2131362687;
    public static int contact_request_title = 2131362689;
    public static int contacts_list = 2131362690;
    /**
     * The values for container through container5 run 2131362692 to 2131362696 and are consecutive
     * here. The btn0 to btn9 group shows that numbered names need not line up, though, so refer to
     * each field by name rather than by offset from container.
     */
    public static int container = 2131362692;
    public static int container2 = 2131362693;
    public static int container3 = 2131362694;
    public static int container4 = 2131362695;
    public static int container5 = 2131362696;
    public static int content = 2131362703;
    public static int contentBgImageView = 2131362705;
    public static int contentLayout = 2131362707;
    public static int content_container = 2131362713;
    public static int content_img = 2131362715;
    public static int content_layout = 2131362716;
    public static int content_title = 2131362721;
    public static int content_video = 2131362722;
    public static int count = 2131362736;
    public static int count_group = 2131362747;
    public static int count_tv = 2131362748;
    public static int cover = 2131362756;
    public static int create_item = 2131362761;
    public static int create_row = 2131362762;
    public static int custom_label_ed = 2131362775;
    public static int cw_close = 2131362778;
    public static int cw_content = 2131362779;
    public static int cw_icon = 2131362780;
    public static int dark_overlay = 2131362781;
    public static int date = 2131362785;
    public static int date_text = 2131362787;
    public static int default_card = 2131362793;
    public static int default_label = 2131362794;
    /**
     * The five del_member_btn fields are consecutive here (2131362795 to 2131362799), as are the
     * matching headLayout, member_nick_name and portrait groups. Code that handles a row by its
     * position should still pick the field for that row by name, so a change in numbering cannot
     * mix up the rows.
     */
    public static int del_member_btn = 2131362795;
    public static int del_member_btn2 = 2131362796;
    public static int del_member_btn3 = 2131362797;
    public static int del_member_btn4 = 2131362798;
    public static int del_member_btn5 = 2131362799;
    public static int delete_btn = 2131362802;
    public static int delete_chat_message = 2131362803;
    public static int des = 2131362808;
    public static int desc = 2131362810;
    public static int detail = 2131362820;
    public static int detail_btn = 2131362822;
    public static int dialog_name_title = 2131362832;
    public static int digest = 2131362833;
    public static int disturbIv = 2131362860;
    public static int divider = 2131362861;
    public static int divider0 = 2131362862;
    public static int divider1 = 2131362863;
    public static int divider2 = 2131362864;
    public static int divider3 = 2131362865;
    public static int divider3_bottom = 2131362866;
    public static int divider3_top = 2131362867;
    public static int divider4 = 2131362868;
    public static int downloadProgress = 2131362878;
    public static int edit = 2131362903;
    public static int edit_button = 2131362906;
    public static int edit_message_area = 2131362909;
    public static int edit_text = 2131362912;
    public static int emojiLayout = 2131362928;
    public static int emoji_button = 2131362932;
    /**
     * The names emptyView and empty_view differ only in spelling, yet they hold different ids
     * (2131362934 and 2131362938). Using the wrong one gives a different id. In Android, a view
     * lookup with an id that is not in the hierarchy returns null, so the error shows up later as
     * a null view, not as a compile error.
     */
    public static int emptyView = 2131362934;
    public static int empty_image = 2131362935;
    public static int empty_view = 2131362938;
    public static int end = 2131362941;
    public static int error_msg = 2131362951;
    public static int et_circle_name = 2131362956;
    public static int exceeds = 2131362967;
    public static int expandTv = 2131363021;
    public static int expired_container = 2131363026;
    public static int expired_stub = 2131363027;
    public static int expression_panel = 2131363028;
    public static int extraDigest = 2131363029;
    public static int extraIcon = 2131363030;
    public static int extraLayout = 2131363031;
    public static int extraTitle = 2131363032;
    public static int face = 2131363034;
    public static int faceLayout = 2131363035;
    public static int facePagerIndicator = 2131363036;
    public static int faceSetting = 2131363037;
    public static int faceViewPager = 2131363038;
    public static int face_delete = 2131363039;
    public static int fav_chatter_activity = 2131363048;
    public static int fav_item_contacts = 2131363050;
    public static int fav_item_threads_contact_apply = 2131363055;
    public static int fav_item_threads_list = 2131363056;
    public static int fav_portrait = 2131363060;
    public static int file_container = 2131363078;
    public static int file_download_status = 2131363080;
    public static int file_download_status_area = 2131363081;
    public static int file_info_layout = 2131363085;
    public static int file_type_indicator_image = 2131363089;
    public static int first_name = 2131363102;
    public static int fission_banner_view = 2131363103;
    public static int fit_center = 2131363110;
    public static int fit_end = 2131363111;
    public static int fit_start = 2131363112;
    public static int fit_xy = 2131363113;
    public static int fl_notice = 2131363120;
    public static int fl_thread_bubble_container = 2131363121;
    public static int footerLayout = 2131363145;
    public static int footer_search_edit_text = 2131363147;
    public static int footer_text = 2131363148;
    public static int footer_textview = 2131363149;
    public static int forbiddenListView = 2131363150;
    public static int forbiddenNumTv = 2131363151;
    public static int fragment_container = 2131363155;
    public static int full_search_edit_text = 2131363176;
    public static int full_search_inner_container = 2131363177;
    public static int full_search_placeholder = 2131363178;
    public static int full_text = 2131363179;
    public static int gif_down = 2131363202;
    public static int gif_shadow = 2131363203;
    public static int gif_size = 2131363204;
    public static int gift_ribbons = 2131363213;
    public static int gifview = 2131363216;
    public static int global_background = 2131363218;
    public static int good_desc = 2131363220;
    public static int good_icon = 2131363221;
    public static int good_title = 2131363222;
    public static int greenBg = 2131363225;
    public static int greet_click_me = 2131363226;
    public static int greet_commit = 2131363227;
    public static int greet_commit_rl = 2131363228;
    public static int greet_container = 2131363229;
    public static int greet_grouper_ll = 2131363230;
    public static int greet_hi_gif = 2131363231;
    public static int greet_new_comer = 2131363232;
    public static int greet_title = 2131363234;
    public static int grid_item_image = 2131363237;
    public static int grid_item_text = 2131363238;
    public static int groupIconIv = 2131363240;
    public static int groupVideoChatLayout = 2131363241;
    public static int group_cate_area = 2131363249;
    public static int group_cate_privilage = 2131363250;
    public static int group_chat_member_count = 2131363253;
    public static int group_chat_member_count_tv = 2131363254;
    public static int group_count = 2131363305;
    public static int group_detail_des = 2131363307;
    public static int group_detail_des2 = 2131363308;
    public static int group_detail_realname = 2131363309;
    public static int group_green_tips = 2131363313;
    public static int group_indicator = 2131363321;
    public static int group_l1 = 2131363338;
    public static int group_list = 2131363340;
    public static int group_member = 2131363341;
    public static int group_member_count = 2131363342;
    public static int group_member_count_area = 2131363343;
    public static int group_member_nick_name = 2131363344;
    public static int group_member_nick_name_area = 2131363345;
    public static int group_member_nick_name_text = 2131363346;
    public static int group_name = 2131363347;
    public static int group_name_area = 2131363348;
    public static int group_name_text = 2131363349;
    public static int group_photo_card = 2131363353;
    public static int group_photo_container = 2131363354;
    public static int group_qrcode = 2131363355;
    public static int group_remark = 2131363357;
    public static int group_show_members_nick_name_checkbox = 2131363360;
    public static int group_text = 2131363365;
    public static int group_type_icon = 2131363370;
    public static int group_type_tv = 2131363371;
    public static int group_video_detail_layout = 2131363373;
    public static int group_video_text_des = 2131363374;
    public static int group_video_text_layout = 2131363375;
    public static int guide_action = 2131363381;
    public static int guide_layout = 2131363382;
    public static int guide_title = 2131363384;
    public static int gv_keybord = 2131363388;
    public static int gv_second_item = 2131363389;
    /**
     * The values headLayout (2131363404) through headLayout5 (2131363408) are separate fields.
     * headLayout has no digit, so a loop over suffixes 1 to 5 would skip it, and code that treats
     * it as the first item has to name it directly.
     */
    public static int headLayout = 2131363404;
    public static int headLayout2 = 2131363405;
    public static int headLayout3 = 2131363406;
    public static int headLayout4 = 2131363407;
    public static int headLayout5 = 2131363408;
    public static int headerLayout = 2131363412;
    public static int header_icon = 2131363414;
    public static int header_join_manager = 2131363415;
    public static int header_layout = 2131363416;
    public static int header_member_manager = 2131363417;
    public static int header_member_manager_gap = 2131363418;
    public static int header_msg_manager = 2131363419;
    public static int header_permission_manager = 2131363420;
    public static int header_text = 2131363422;
    public static int hint_packet_count = 2131363437;
    public static int hint_packet_message = 2131363438;
    public static int hint_red_money = 2131363439;
    public static int history_list = 2131363441;
    public static int ic_head_portrait = 2131363466;
    public static int ic_threads_ai_gent_icon = 2131363471;
    public static int icon = 2131363474;
    public static int icon_arrow = 2131363478;
    public static int ignore = 2131363490;
    public static int image = 2131363493;
    public static int imageView = 2131363499;
    public static int image_add = 2131363502;
    public static int image_allow_all = 2131363503;
    public static int image_back = 2131363505;
    public static int image_click_area = 2131363507;
    public static int image_container = 2131363508;
    public static int image_extra = 2131363509;
    public static int image_forbid_all = 2131363510;
    public static int image_head = 2131363511;
    public static int image_head_group = 2131363512;
    public static int image_layout = 2131363515;
    public static int image_loading_fail = 2131363516;
    public static int image_need_check = 2131363517;
    public static int image_share = 2131363518;
    public static int image_tool_arrow = 2131363520;
    public static int image_tool_icon = 2131363521;
    public static int imgBack = 2131363524;
    public static int imgDelete = 2131363525;
    public static int img_ai_ben_pkg_mark = 2131363526;
    public static int img_ai_mark = 2131363527;
    public static int img_banner = 2131363530;
    public static int img_group_head = 2131363537;
    public static int img_icon = 2131363539;
    public static int img_right_ic = 2131363546;
    public static int img_welcome = 2131363548;
    public static int include_chat_name_layout = 2131363550;
    public static int index_view = 2131363554;
    public static int indicator = 2131363555;
    public static int indicatorInside = 2131363556;
    public static int info_list = 2131363567;
    public static int input_area = 2131363573;
    public static int input_expression_emoji = 2131363576;
    public static int input_expression_favorite = 2131363577;
    public static int input_expression_lzhu = 2131363578;
    public static int input_expression_settings = 2131363579;
    public static int input_fragment = 2131363580;
    public static int input_gift = 2131363581;
    public static int input_row = 2131363583;
    public static int input_send = 2131363584;
    public static int intimacy_icon = 2131363588;
    public static int intimacy_memorial_container = 2131363589;
    public static int introduce_arrow = 2131363595;
    public static int item_bad = 2131363620;
    public static int item_container = 2131363623;
    public static int item_good = 2131363637;
    public static int item_text = 2131363658;
    public static int iv_animation = 2131363696;
    public static int iv_arrow = 2131363698;
    public static int iv_audio_wave = 2131363699;
    public static int iv_avatar = 2131363701;
    public static int iv_back_toolbar = 2131363705;
    public static int iv_banner = 2131363706;
    public static int iv_box_coupon_image = 2131363711;
    public static int iv_box_gift_image = 2131363712;
    public static int iv_card_image = 2131363714;
    public static int iv_chat_ai_mask = 2131363715;
    public static int iv_clear = 2131363718;
    public static int iv_close_contact = 2131363721;
    public static int iv_close_new = 2131363722;
    public static int iv_down = 2131363731;
    public static int iv_gender = 2131363747;
    public static int iv_gift = 2131363748;
    public static int iv_gift_chat_item = 2131363749;
    public static int iv_group_avatar_invitee = 2131363751;
    public static int iv_group_avatar_invitor = 2131363752;
    public static int iv_head = 2131363754;
    public static int iv_icon = 2131363757;
    public static int iv_image = 2131363759;
    public static int iv_lock = 2131363779;
    public static int iv_magic_chat_item = 2131363782;
    public static int iv_media_cover = 2131363784;
    public static int iv_memorial_icon = 2131363785;
    public static int iv_menu_chat = 2131363787;
    public static int iv_next = 2131363791;
    public static int iv_notice_arrow = 2131363792;
    public static int iv_notice_icon = 2131363793;
    public static int iv_notify_close = 2131363794;
    public static int iv_notify_help = 2131363795;
    public static int iv_open_new = 2131363796;
    public static int iv_pay = 2131363801;
    public static int iv_right = 2131363817;
    public static int iv_sticker_chat_item = 2131363835;
    public static int iv_thread_bubble = 2131363838;
    public static int iv_thread_bubble_close = 2131363839;
    public static int iv_video_logo = 2131363848;
    public static int iv_video_tag = 2131363850;
    public static int iv_vip = 2131363851;
    public static int joinTV = 2131363855;
    public static int jump_arrow = 2131363859;
    public static int label = 2131363869;
    public static int labelLayout = 2131363870;
    public static int label_add = 2131363871;
    public static int latest_threads_title = 2131363877;
    public static int layout = 2131363878;
    public static int layoutBack = 2131363879;
    public static int layout_action = 2131363888;
    public static int layout_action_text = 2131363889;
    public static int layout_amount = 2131363892;
    public static int layout_circle_admin_list = 2131363898;
    public static int layout_circle_app = 2131363899;
    public static int layout_circle_cancel = 2131363900;
    public static int layout_circle_group_history_msg = 2131363901;
    public static int layout_circle_group_join = 2131363902;
    public static int layout_circle_group_name_modify_block = 2131363903;
    public static int layout_circle_group_welcome = 2131363904;
    public static int layout_circle_member_forbidden = 2131363905;
    public static int layout_circle_member_manage = 2131363906;
    public static int layout_circle_name_permission_admin = 2131363907;
    public static int layout_circle_name_permission_cancel = 2131363908;
    public static int layout_circle_name_permission_member = 2131363909;
    public static int layout_circle_note_empty = 2131363910;
    public static int layout_circle_notedetail_confirm = 2131363911;
    public static int layout_circle_notedetail_content = 2131363912;
    public static int layout_circle_notedetail_divider = 2131363913;
    public static int layout_circle_notedetail_head = 2131363914;
    public static int layout_circle_notedetail_img = 2131363915;
    public static int layout_circle_notedetail_list = 2131363916;
    public static int layout_circle_notedetail_name = 2131363917;
    public static int layout_circle_notedetail_not_confirm = 2131363918;
    public static int layout_circle_notedetail_tab = 2131363919;
    public static int layout_circle_notedetail_time = 2131363920;
    public static int layout_circle_remove_and_black_user = 2131363921;
    public static int layout_circle_remove_member = 2131363922;
    public static int layout_circle_setting_note = 2131363923;
    public static int layout_circle_setting_note_label = 2131363924;
    public static int layout_circle_settings_upgrade = 2131363925;
    public static int layout_circle_transfer = 2131363926;
    public static int layout_hot = 2131363935;
    public static int layout_item = 2131363937;
    public static int layout_mute_notice = 2131363942;
    public static int layout_permission = 2131363945;
    public static int layout_receive_msg = 2131363949;
    public static int layout_tool_icon = 2131363953;
    public static int layout_tool_introduce = 2131363954;
    public static int layout_tool_jump = 2131363955;
    public static int layout_tool_name = 2131363956;
    public static int layout_top_set = 2131363957;
    public static int left = 2131363965;
    public static int lin_check = 2131363982;
    public static int lin_edit = 2131363983;
    public static int lin_empty = 2131363984;
    public static int lin_image = 2131363985;
    public static int lin_search = 2131363986;
    public static int lin_tool = 2131363987;
    public static int line = 2131363988;
    public static int line2 = 2131363990;
    public static int line3 = 2131363991;
    public static int linearLayout = 2131363994;
    public static int link_parse_layout = 2131363995;
    public static int list = 2131363997;
    public static int list_circle_join_auth = 2131363999;
    public static int list_circle_join_auth_agree = 2131364000;
    public static int list_circle_join_auth_agree_verify_fail = 2131364001;
    public static int list_circle_join_auth_answer = 2131364002;
    public static int list_circle_join_auth_cover = 2131364003;
    public static int list_circle_join_auth_name = 2131364004;
    public static int list_circle_join_auth_name_ll = 2131364005;
    public static int list_circle_join_auth_question = 2131364006;
    public static int list_circle_select_tag_content = 2131364007;
    public static int list_circle_select_tag_img = 2131364008;
    public static int listview = 2131364016;
    public static int ll_allow_recommended_block = 2131364035;
    public static int ll_bar = 2131364037;
    public static int ll_bottom = 2131364038;
    public static int ll_circle_note_bottom_opt_block = 2131364041;
    public static int ll_column_data = 2131364042;
    public static int ll_keyboard = 2131364049;
    public static int ll_second_tab = 2131364058;
    public static int loading = 2131364066;
    public static int location = 2131364073;
    public static int location_container = 2131364074;
    public static int location_text_area = 2131364078;
    public static int lock = 2131364079;
    public static int lv_black_list = 2131364087;
    public static int lx_amount_entry_name = 2131364090;
    public static int lx_include_amout_symbol = 2131364091;
    public static int lx_transfer_btn_confirm = 2131364092;
    public static int lx_transfer_contacts_info = 2131364093;
    public static int lx_transfer_illustrate = 2131364094;
    public static int lx_transfer_input_amount = 2131364095;
    public static int lx_transfer_pay_head = 2131364096;
    public static int lx_transfer_scroll_view = 2131364097;
    public static int ly_content = 2131364121;
    public static int lyt_card = 2131364123;
    public static int lyt_first_enter = 2131364124;
    public static int lyt_group_text = 2131364125;
    public static int lyt_indicator = 2131364126;
    public static int lyt_net_status = 2131364128;
    public static int lyt_title = 2131364132;
    public static int lyt_word_title = 2131364133;
    public static int mSettingsToolsAction = 2131364158;
    public static int mSettingsToolsActionArrow = 2131364159;
    public static int mSettingsToolsGroup = 2131364160;
    public static int mSettingsToolsGroupItem1 = 2131364161;
    public static int mSettingsToolsGroupItem2 = 2131364162;
    public static int mSettingsToolsGroupItem3 = 2131364163;
    public static int mSettingsToolsItemGroup = 2131364164;
    public static int mToolsItemIcon = 2131364170;
    public static int mToolsItemTitle = 2131364171;
    public static int main_content = 2131364177;
    public static int managerListView = 2131364185;
    public static int managerNumTv = 2131364186;
    public static int mask_progressbar = 2131364198;
    public static int matrix = 2131364222;
    public static int media_container = 2131364228;
    public static int media_grid_view = 2131364236;
    public static int memberCount = 2131364244;
    public static int member_count = 2131364245;
    public static int member_layout = 2131364246;
    /**
     * The value member_nick_name has no digit suffix, and the next fields continue from 2 to 5
     * (2131364247 to 2131364251). An index-to-field table for these five entries must start with
     * the unsuffixed name.
     */
    public static int member_nick_name = 2131364247;
    public static int member_nick_name2 = 2131364248;
    public static int member_nick_name3 = 2131364249;
    public static int member_nick_name4 = 2131364250;
    public static int member_nick_name5 = 2131364251;
    public static int menu_add = 2131364254;
    public static int menu_search = 2131364269;
    public static int message = 2131364272;
    public static int message_area = 2131364277;
    public static int message_card = 2131364279;
    public static int message_hide = 2131364281;
    public static int message_input = 2131364282;
    public static int message_layout = 2131364283;
    public static int message_list = 2131364284;
    public static int message_quote = 2131364285;
    public static int message_shader = 2131364286;
    public static int miandaorao_checkbox = 2131364290;
    public static int moments_large_cover = 2131364333;
    public static int moments_nickname = 2131364334;
    public static int moments_no_pic_area = 2131364335;
    public static int moments_photos_small = 2131364336;
    public static int moments_pic_index = 2131364337;
    public static int moments_publish_content = 2131364346;
    public static int moments_publish_time = 2131364347;
    public static int moments_text_name_content = 2131364348;
    public static int moments_text_photo = 2131364349;
    public static int moments_text_publish_content = 2131364350;
    public static int moments_text_publish_time = 2131364351;
    public static int moments_text_share_url = 2131364352;
    public static int moments_video_ic = 2131364353;
    public static int moments_with_pic_area = 2131364354;
    public static int money = 2131364355;
    public static int money_account_tv = 2131364356;
    public static int money_area = 2131364357;
    public static int money_need_pay_tv = 2131364358;
    public static int mood_constraint = 2131364369;
    public static int mood_icon = 2131364371;
    public static int mood_text = 2131364372;
    public static int more_container = 2131364374;
    public static int more_text = 2131364377;
    public static int motion_layout = 2131364379;
    public static int multi_choice = 2131364409;
    public static int name = 2131364416;
    public static int nameMain = 2131364418;
    public static int nameTv = 2131364420;
    public static int name_area = 2131364421;
    public static int name_arrow = 2131364422;
    public static int name_card_nickName = 2131364423;
    public static int name_card_portrait = 2131364424;
    public static int name_card_title = 2131364425;
    public static int name_role_admin = 2131364426;
    public static int name_role_owner = 2131364427;
    public static int nest_scroll_view = 2131364564;
    public static int net_status_tv = 2131364567;
    public static int ng_layout = 2131364583;
    public static int nick_name = 2131364589;
    public static int nickname = 2131364593;
    public static int nickname_textview = 2131364595;
    public static int no_disturb_area = 2131364599;
    public static int no_photo = 2131364602;
    public static int none_area = 2131364604;
    public static int not_card_btn = 2131364608;
    public static int not_card_ll = 2131364609;
    public static int not_card_text = 2131364610;
    public static int notice_action = 2131364613;
    public static int notice_content = 2131364614;
    public static int notice_image = 2131364615;
    public static int notice_title = 2131364616;
    public static int notice_view = 2131364617;
    public static int notification_bottom = 2131364620;
    public static int notification_group_count = 2131364622;
    public static int notification_random = 2131364625;
    public static int notification_red_dot = 2131364626;
    public static int notification_red_dot_nodisturb = 2131364627;
    public static int numIndicator = 2131364656;
    public static int numIndicatorInside = 2131364657;
    public static int overdue = 2131364703;
    public static int packet_count = 2131364711;
    public static int packet_count_edittext = 2131364712;
    public static int packet_count_tv = 2131364713;
    public static int packet_limit_notification = 2131364714;
    public static int packet_message_edittext = 2131364715;
    public static int packet_monet_icon = 2131364716;
    public static int packet_type_tab = 2131364717;
    public static int pay_add_transfer_illustrate = 2131364732;
    public static int pb_loading = 2131364736;
    public static int period_of_validity = 2131364742;
    public static int photo = 2131364766;
    public static int pin = 2131364795;
    public static int placeholder = 2131364796;
    public static int play = 2131364798;
    public static int play_button = 2131364802;
    public static int play_icon = 2131364805;
    public static int play_length = 2131364806;
    public static int play_seek_bar = 2131364807;
    /**
     * The values portrait through portrait5 share the pattern of the other five-entry groups. Note
     * that portrait_ai (2131364824) and portrait_mine (2131364827) come right after them but are
     * separate names, not part of the numbered group.
     */
    public static int portrait = 2131364819;
    public static int portrait2 = 2131364820;
    public static int portrait3 = 2131364821;
    public static int portrait4 = 2131364822;
    public static int portrait5 = 2131364823;
    public static int portrait_ai = 2131364824;
    public static int portrait_mine = 2131364827;
    public static int poster = 2131364843;
    public static int poster_container = 2131364845;
    public static int poster_front = 2131364846;
    public static int poster_right1 = 2131364849;
    public static int poster_right2 = 2131364850;
    public static int power_tag = 2131364855;
    public static int preview_container = 2131364868;
    public static int progress_img = 2131364896;
    public static int progress_loading = 2131364898;
    public static int qrcode_combine = 2131364930;
    public static int qrcode_image = 2131364931;
    public static int quit_group_btn = 2131364933;
    public static int realcontentLayout = 2131364937;
    public static int receiver_area = 2131364938;
    public static int receiver_count = 2131364939;
    public static int receiver_mvp = 2131364941;
    public static int recipient_container = 2131364942;
    public static int recoder_cancel_icon2 = 2131364943;
    public static int recoder_short_icon2 = 2131364944;
    public static int recommend = 2131364945;
    public static int recorder_layout2 = 2131364956;
    public static int recycler = 2131364959;
    public static int recycler_hot = 2131364961;
    public static int recycler_view = 2131364962;
    public static int red_dot = 2131364965;
    public static int red_packet_count_area = 2131364972;
    public static int red_packet_help_icon = 2131364973;
    public static int red_packet_top = 2131364974;
    public static int red_text = 2131364975;
    public static int redpacket_protocal_container = 2131364977;
    public static int redpacket_protocal_tv = 2131364978;
    public static int refreshLayout = 2131364980;
    public static int remark = 2131364993;
    public static int remove = 2131365001;
    public static int report_chat = 2131365006;
    public static int report_group = 2131365008;
    public static int report_temp_chat = 2131365009;
    public static int retry_text = 2131365022;
    public static int rhy_view = 2131365029;
    public static int richMsgSubView = 2131365030;
    public static int right = 2131365031;
    public static int risk_banner_area = 2131365042;
    public static int risk_banner_close = 2131365043;
    public static int risk_banner_tip = 2131365044;
    public static int rl_admin_check = 2131365046;
    public static int rl_allow_all = 2131365047;
    public static int rl_allow_member_invite = 2131365048;
    public static int rl_avatar = 2131365049;
    public static int rl_choose_contact = 2131365051;
    public static int rl_circle_group_info_name_block = 2131365052;
    public static int rl_close = 2131365053;
    public static int rl_forbid_all = 2131365060;
    public static int rl_gift_chat_item = 2131365061;
    public static int rl_group_photo = 2131365062;
    public static int rl_location = 2131365063;
    public static int rl_magic_chat_item = 2131365064;
    public static int rl_need_check = 2131365065;
    public static int rl_notify_guide = 2131365066;
    public static int rl_sticker_chat_item = 2131365069;
    public static int role_type_admin = 2131365071;
    public static int role_type_owner = 2131365072;
    /**
     * The names root_layout, root_view and rootview are three different fields with three
     * different ids (2131365076, 2131365077, 2131365078). A lookup must use the exact name tied to
     * the view it wants; the spellings do not stand for one another.
     */
    public static int root_layout = 2131365076;
    public static int root_view = 2131365077;
    public static int rootview = 2131365078;
    public static int row_rec_location = 2131365091;
    public static int rp_free_pop = 2131365092;
    public static int rp_money_area = 2131365093;
    public static int rv_contacts = 2131365098;
    public static int save_checkbox = 2131365115;
    public static int save_group_contact_container = 2131365116;
    public static int scale_scroll = 2131365122;
    public static int scrollContentView = 2131365129;
    public static int scrollView = 2131365132;
    public static int scroll_container = 2131365135;
    public static int search = 2131365142;
    public static int searchContainner = 2131365143;
    public static int searchResultRecyclerView = 2131365146;
    public static int searchTv = 2131365147;
    public static int search_area = 2131365148;
    public static int search_container = 2131365153;
    public static int search_edit_text = 2131365155;
    public static int search_layout = 2131365157;
    public static int search_result_list = 2131365161;
    public static int search_text = 2131365163;
    public static int selectLayout = 2131365169;
    public static int selectView = 2131365171;
    public static int selected_check = 2131365175;
    public static int selected_search_component = 2131365176;
    public static int selector = 2131365180;
    public static int send = 2131365182;
    public static int send_area = 2131365184;
    public static int send_button = 2131365186;
    public static int send_count = 2131365189;
    public static int sending_progress = 2131365196;
    public static int sending_progress_container = 2131365197;
    public static int sep = 2131365198;
    public static int sepView = 2131365199;
    public static int set_chat_background = 2131365204;
    public static int set_chat_background_area = 2131365205;
    public static int show_member_nick_area = 2131365254;
    public static int single_chat_photo = 2131365267;
    public static int single_chat_photo_area = 2131365268;
    public static int single_chat_photo_report_group = 2131365269;
    public static int single_count = 2131365270;
    public static int single_money = 2131365271;
    public static int size_anchor = 2131365275;
    public static int slid_money_tv = 2131365279;
    public static int slid_money_view = 2131365280;
    public static int sourceLayout = 2131365297;
    public static int source_action = 2131365300;
    public static int source_icon = 2131365301;
    public static int source_text = 2131365303;
    public static int spaceTop = 2131365306;
    public static int specialExpressionIv = 2131365308;
    public static int square_tab_item_bottom = 2131365324;
    public static int square_tab_item_text = 2131365325;
    public static int star_guard_card = 2131365338;
    public static int start = 2131365342;
    public static int state_view = 2131365351;
    public static int status_button = 2131365359;
    public static int status_fail = 2131365364;
    public static int status_indicator = 2131365365;
    public static int status_pending = 2131365366;
    public static int status_self = 2131365367;
    public static int sticky = 2131365386;
    public static int stroll_card = 2131365399;
    public static int sub_title_text = 2131365404;
    public static int subtitle = 2131365413;
    public static int subtitle_tags_group = 2131365416;
    public static int success_layout = 2131365417;
    public static int switch_edit_layout = 2131365438;
    public static int sys_notify_action = 2131365442;
    public static int sys_notify_textview = 2131365443;
    /**
     * The values tabLayout, tab_layout and tablayout differ only in case and underscores but hold
     * three distinct values (2131365450, 2131365469, 2131365482). As with the other near-identical
     * names, using the wrong spelling yields a different id and, in a view lookup, usually a null
     * result.
     */
    public static int tabLayout = 2131365450;
    public static int tab_layout = 2131365469;
    public static int tablayout = 2131365482;
    public static int tag = 2131365484;
    public static int target_row = 2131365529;
    public static int text = 2131365535;
    public static int text_add_location = 2131365553;
    public static int text_container = 2131365554;
    public static int text_distance = 2131365557;
    public static int text_empty = 2131365558;
    public static int text_group_introduce = 2131365560;
    public static int text_group_title = 2131365561;
    public static int text_group_title_group = 2131365562;
    public static int text_group_title_tag = 2131365563;
    public static int text_hot = 2131365564;
    public static int text_icon_hint = 2131365565;
    public static int text_introduce_hint = 2131365569;
    public static int text_join = 2131365570;
    public static int text_join_detail = 2131365571;
    public static int text_jump = 2131365572;
    public static int text_jump_hint = 2131365573;
    public static int text_member_count = 2131365574;
    public static int text_name = 2131365575;
    public static int text_name_hint = 2131365576;
    public static int text_permission = 2131365578;
    public static int text_save = 2131365580;
    public static int text_search_hint = 2131365581;
    public static int text_subtitle = 2131365583;
    public static int text_tags1 = 2131365584;
    public static int text_tags2 = 2131365585;
    public static int text_tags3 = 2131365586;
    public static int text_title = 2131365588;
    public static int text_tool_name = 2131365589;
    public static int text_tool_status = 2131365590;
    public static int text_tool_subtitle = 2131365591;
    public static int text_welcome = 2131365594;
    public static int thread_content = 2131365604;
    public static int thread_header_view = 2131365605;
    public static int threads_list = 2131365606;
    public static int thumb = 2131365607;
    public static int thumb_area = 2131365608;
    public static int thumb_text = 2131365611;
    public static int time = 2131365613;
    public static int timepicker = 2131365617;
    public static int timepickerTv = 2131365618;
    public static int tip = 2131365619;
    public static int tip_action = 2131365625;
    public static int tip_container = 2131365626;
    public static int tip_content = 2131365627;
    public static int tip_icon = 2131365628;
    public static int tip_name = 2131365629;
    public static int tip_text = 2131365630;
    public static int tips_close = 2131365632;
    /**
     * The names title, title1, title2 and title22 are four separate fields with rising values from
     * 2131365633 to 2131365636. title22 is its own name, not an index after title2, so nothing
     * should derive it from a number.
     */
    public static int title = 2131365633;
    public static int title1 = 2131365634;
    public static int title2 = 2131365635;
    public static int title22 = 2131365636;
    public static int titleTv = 2131365643;
    public static int titleView = 2131365644;
    public static int title_ll = 2131365649;
    public static int title_row = 2131365651;
    public static int title_text = 2131365655;
    public static int title_view_container = 2131365656;
    public static int tlh_view_layout = 2131365658;
    public static int toolbar = 2131365661;
    public static int topBgView = 2131365669;
    public static int top_back = 2131365672;
    public static int top_bar = 2131365674;
    public static int top_divider = 2131365676;
    public static int top_gap_gl = 2131365678;
    public static int top_more = 2131365685;
    public static int top_red_bg_view = 2131365687;
    public static int top_red_content = 2131365688;
    public static int top_red_view = 2131365689;
    public static int top_title = 2131365691;
    public static int totalCount = 2131365695;
    public static int trandfer_receive_time = 2131365699;
    public static int transferInfo_giveback_time = 2131365700;
    public static int transferResult = 2131365701;
    /**
     * The names transfer_DigitalNumKeyboard and DigitalNumKeyboard (defined near the top) are
     * different fields with different values (2131365702 and 2131361798). Code must choose the one
     * that matches the view it is looking up; they are not two names for one id.
     */
    public static int transfer_DigitalNumKeyboard = 2131365702;
    public static int transfer_confirm_rl = 2131365703;
    public static int transfer_info_time = 2131365704;
    public static int transfer_money = 2131365705;
    public static int transfer_state = 2131365706;
    public static int transfer_state_img = 2131365707;
    public static int tv = 2131365740;
    public static int tv_about_feedback = 2131365791;
    public static int tv_action_button = 2131365794;
    public static int tv_add = 2131365795;
    public static int tv_age = 2131365796;
    public static int tv_ai_ben_action = 2131365801;
    public static int tv_ai_ben_subtitle = 2131365802;
    public static int tv_ai_ben_title = 2131365803;
    public static int tv_ai_miyou_action = 2131365806;
    public static int tv_ai_miyou_subtitle = 2131365807;
    public static int tv_ai_miyou_title = 2131365808;
    public static int tv_box_coupon_action = 2131365829;
    public static int tv_box_coupon_status = 2131365830;
    public static int tv_box_coupon_text = 2131365831;
    public static int tv_box_coupon_title = 2131365832;
    public static int tv_box_gift_accept = 2131365833;
    public static int tv_box_gift_refuse = 2131365834;
    public static int tv_box_gift_status = 2131365835;
    public static int tv_box_gift_title = 2131365836;
    public static int tv_box_help_action = 2131365837;
    public static int tv_box_help_title = 2131365838;
    public static int tv_btn = 2131365839;
    public static int tv_cancel = 2131365843;
    public static int tv_card_action = 2131365845;
    public static int tv_card_icon = 2131365846;
    public static int tv_card_sub_title = 2131365847;
    public static int tv_card_title = 2131365848;
    public static int tv_change_follow = 2131365851;
    public static int tv_circle_name_modify_permission = 2131365855;
    public static int tv_circle_name_perm_all_member = 2131365856;
    public static int tv_circle_name_perm_owner_admin = 2131365857;
    public static int tv_circle_remove_and_black_user = 2131365858;
    public static int tv_content = 2131365867;
    public static int tv_deal_tip = 2131365884;
    public static int tv_desc = 2131365887;
    public static int tv_description = 2131365891;
    public static int tv_detail = 2131365893;
    public static int tv_district = 2131365900;
    public static int tv_empty = 2131365906;
    public static int tv_empty_data = 2131365907;
    public static int tv_empty_tip = 2131365908;
    public static int tv_follow_state = 2131365917;
    public static int tv_gender = 2131365925;
    public static int tv_go_open = 2131365930;
    public static int tv_group_chat_init_toolbar_close = 2131365933;
    public static int tv_intimacy = 2131365942;
    public static int tv_invite = 2131365943;
    public static int tv_item = 2131365944;
    public static int tv_item_contacts_nick = 2131365945;
    public static int tv_link = 2131365954;
    public static int tv_lx_name = 2131365966;
    public static int tv_memorial = 2131365967;
    public static int tv_memorial_name = 2131365968;
    public static int tv_message = 2131365969;
    public static int tv_msg = 2131365974;
    public static int tv_name = 2131365977;
    public static int tv_nickname = 2131365984;
    public static int tv_notice_card_style4 = 2131365985;
    public static int tv_notice_msg = 2131365986;
    public static int tv_notice_number = 2131365987;
    public static int tv_num = 2131365988;
    public static int tv_ordinary_packet = 2131365994;
    public static int tv_random_packet = 2131366019;
    public static int tv_receive_msg_tip = 2131366022;
    public static int tv_refreshing_indicator = 2131366030;
    public static int tv_remove_member = 2131366031;
    public static int tv_save = 2131366035;
    public static int tv_second_item = 2131366039;
    public static int tv_service_desc = 2131366044;
    public static int tv_service_name = 2131366045;
    public static int tv_settings = 2131366047;
    public static int tv_signature = 2131366049;
    public static int tv_tag = 2131366060;
    public static int tv_text_welcome = 2131366066;
    public static int tv_time = 2131366068;
    public static int tv_tip = 2131366069;
    public static int tv_tips = 2131366070;
    public static int tv_title = 2131366071;
    public static int tv_title_item_chat_photo = 2131366072;
    public static int tv_to = 2131366079;
    public static int tv_top_set = 2131366081;
    public static int type_pin = 2131366135;
    public static int unreadTextView = 2131366149;
    public static int upload_contacts_layout = 2131366159;
    public static int urlLayout = 2131366160;
    public static int url_cancle = 2131366161;
    public static int url_content = 2131366162;
    public static int url_image = 2131366163;
    public static int url_title = 2131366164;
    public static int user_detail = 2131366178;
    public static int v_line01_chat_info = 2131366195;
    public static int verify_edit_square = 2131366199;
    public static int verify_llview_edit = 2131366202;
    public static int verify_llview_text = 2131366203;
    public static int verify_sex = 2131366204;
    public static int video_duration = 2131366229;
    public static int video_float_view = 2131366230;
    public static int video_length = 2131366237;
    public static int video_play = 2131366238;
    public static int video_size = 2131366241;
    public static int video_tag = 2131366242;
    public static int video_thumbnail = 2131366243;
    /**
     * The names viewPager, view_pager and viewpager are three more fields with near-identical
     * names and different values (2131366253, 2131366271, 2131366282). A lookup picks exactly one
     * of them by spelling.
     */
    public static int viewPager = 2131366253;
    public static int view_container = 2131366260;
    public static int view_line = 2131366266;
    public static int view_ordinary_packet_bottom_banner = 2131366270;
    public static int view_pager = 2131366271;
    public static int view_random_packet_bottom_banner = 2131366273;
    public static int viewpager = 2131366282;
    public static int vip_enter = 2131366288;
    public static int voice_record_button = 2131366297;
    public static int voice_recorder_message2 = 2131366298;
    public static int volume_fake_img = 2131366300;
    public static int vs_one_key_friend = 2131366309;
    public static int vw_footer_item_chat_photo = 2131366310;
    public static int vw_line = 2131366311;
    public static int vw_line2 = 2131366312;
    public static int wifipay_alert_button1 = 2131366447;
    public static int wifipay_alert_button2 = 2131366448;
    public static int wifipay_transfer_dialog_divider = 2131366850;
    public static int wifipay_transfer_dialog_input = 2131366851;
    public static int wifipay_transfer_dialog_text = 2131366852;
    public static int wifipay_transfer_dialog_title = 2131366853;
    /**
     * This is the last field in the class. Any new id added here is, like the others, a mutable
     * static int that callers read at the moment they use it.
     */
    public static int zhiding_checkbox = 2131366934;
}
