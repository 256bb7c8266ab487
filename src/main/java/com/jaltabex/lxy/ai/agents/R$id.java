/*
 * Maps view names used in layouts to int ids, so that code can find a view by a shared number
 * rather than by its name. The fields are public, static and not final, so they are read at run
 * time and cannot be switch case labels: code that branches on a clicked view's id needs an
 * if-else chain. The values rise from 2131361865 to 2131366318 down the list, with gaps between
 * them. Names that differ only by a suffix or by spelling are separate entries, and a lookup with
 * one of them will not find a view tagged with the other.
 */
package com.jaltabex.lxy.ai.agents;

public final class R$id {
    /**
     * action and action_container are two unrelated values, 2131361865 and 2131361884, not a
     * parent and child pair that the ids themselves link.
     */
    public static int action = 2131361865;
    public static int action_container = 2131361884;
    public static int actionbar_agent_name = 2131361911;
    public static int actionbar_ai_label = 2131361915;
    public static int add_area = 2131361945;
    public static int add_area_grid_view = 2131361946;
    public static int add_button = 2131361947;
    public static int agent_author = 2131361973;
    public static int agent_container = 2131361974;
    public static int agent_creator = 2131361975;
    public static int agent_desc = 2131361976;
    public static int agent_icon = 2131361977;
    public static int agent_info = 2131361978;
    public static int agent_info_container = 2131361979;
    public static int agent_name = 2131361980;
    public static int agent_splash_placeholder = 2131361981;
    public static int agent_title = 2131361982;
    public static int agent_use_btn = 2131361983;
    public static int agent_use_count = 2131361984;
    public static int ai_agent_anim = 2131361989;
    public static int arrow = 2131362035;
    /**
     * The five aspect ids take consecutive values 2131362044 to 2131362048 in name order, so
     * aspect_1_1 falls between aspect_16_9 and aspect_3_4 rather than by ratio.
     */
    public static int aspect_16_9 = 2131362044;
    public static int aspect_1_1 = 2131362045;
    public static int aspect_3_4 = 2131362046;
    public static int aspect_4_3 = 2131362047;
    public static int aspect_9_16 = 2131362048;
    public static int avatar = 2131362084;
    public static int bottom_actions_bar = 2131362171;
    /**
     * Capital letters sort before underscores, so camelCase and snake_case names interleave, and
     * the values follow that sort: btnAddFriend 2131362224, btnCreate 2131362230, then
     * btn_call_use 2131362256.
     */
    public static int btnAddFriend = 2131362224;
    public static int btnCreate = 2131362230;
    public static int btn_call_use = 2131362256;
    public static int btn_upload = 2131362315;
    /**
     * cancel, cancel_btn and cancel_line are three separate ids, 2131362359, 2131362361 and
     * 2131362364, and each must match its own view.
     */
    public static int cancel = 2131362359;
    public static int cancel_btn = 2131362361;
    public static int cancel_line = 2131362364;
    public static int card = 2131362367;
    public static int cardContent = 2131362368;
    public static int card_bottom = 2131362371;
    public static int card_container = 2131362372;
    public static int card_create_virtual_human = 2131362376;
    public static int card_image = 2131362380;
    public static int card_tip = 2131362386;
    public static int cate_list = 2131362392;
    public static int cate_view = 2131362393;
    public static int chat_actions = 2131362442;
    public static int chat_new_session = 2131362445;
    /**
     * chat_recycler, 2131362448, differs from the plain recycler id, 2131364959, so code must use
     * the id that its layout declares.
     */
    public static int chat_recycler = 2131362448;
    public static int chat_stop_session = 2131362450;
    /**
     * clVoice, 2131362608, precedes cl_sample_images, 2131362611, by the same
     * capital-before-underscore ordering.
     */
    public static int clVoice = 2131362608;
    public static int cl_sample_images = 2131362611;
    public static int container = 2131362692;
    public static int content_container = 2131362713;
    public static int content_layout = 2131362716;
    public static int content_scroll = 2131362718;
    public static int count = 2131362736;
    public static int cover = 2131362756;
    /**
     * cover and cover_view are distinct values, 2131362756 and 2131362758.
     */
    public static int cover_view = 2131362758;
    public static int cpv_upload_progress = 2131362759;
    public static int creation_size_list = 2131362763;
    public static int creator_arrow = 2131362764;
    public static int creator_desc = 2131362765;
    public static int creator_title = 2131362766;
    public static int date = 2131362785;
    /**
     * delete, iv_delete and manage_delete are three distinct ids, 2131362800, 2131363728 and
     * 2131364183, so a handler matching one will not fire for the others.
     */
    public static int delete = 2131362800;
    public static int desc = 2131362810;
    public static int dividerTop = 2131362869;
    public static int dividerVoiceBottom = 2131362870;
    public static int dividerVoiceTop = 2131362871;
    public static int download = 2131362877;
    public static int edit_message = 2131362908;
    public static int error_view = 2131362953;
    public static int fav_avatar = 2131363047;
    public static int feed_author_icon = 2131363065;
    public static int feed_author_name = 2131363066;
    public static int feed_create_time = 2131363068;
    public static int feed_desc = 2131363069;
    public static int feed_desc_layout = 2131363070;
    public static int feed_desc_title = 2131363071;
    public static int feed_liked_card = 2131363074;
    public static int feed_liked_icon = 2131363075;
    public static int feed_liked_num = 2131363076;
    public static int follow_list = 2131363141;
    public static int gen_avatar = 2131363183;
    public static int gen_avatar_card = 2131363184;
    public static int grid_item_image = 2131363237;
    public static int grid_item_text = 2131363238;
    public static int guide_title_end = 2131363385;
    /**
     * header and headers differ only by a trailing s but hold separate values, 2131363411 and
     * 2131363425.
     */
    public static int header = 2131363411;
    public static int headers = 2131363425;
    /**
     * A digit suffix makes a second id: ic_back2 is 2131363462, one above ic_back, and further
     * down toolbar2 is 2131365663, two above toolbar.
     */
    public static int ic_back = 2131363461;
    public static int ic_back2 = 2131363462;
    public static int ic_share = 2131363469;
    public static int icon = 2131363474;
    public static int icon_container = 2131363479;
    /**
     * image, img and img_container are three different ids, 2131363493, 2131363523 and 2131363532.
     */
    public static int image = 2131363493;
    public static int img = 2131363523;
    public static int img_ai_mark = 2131363527;
    public static int img_container = 2131363532;
    public static int img_gen_cover = 2131363534;
    public static int img_gen_shimmer = 2131363535;
    public static int indicator = 2131363555;
    public static int indicator_container = 2131363557;
    public static int infoRow = 2131363559;
    public static int input_area = 2131363573;
    public static int input_bar = 2131363574;
    public static int input_container = 2131363575;
    public static int intro = 2131363590;
    public static int intro_arrow = 2131363591;
    public static int intro_cell = 2131363592;
    public static int intro_desc = 2131363593;
    public static int intro_title = 2131363594;
    public static int item_creation = 2131363628;
    public static int item_list = 2131363642;
    public static int item_notice = 2131363647;
    public static int item_praised = 2131363649;
    public static int item_root = 2131363652;
    public static int ivAvatar = 2131363667;
    public static int ivCreatePriceIcon = 2131363675;
    public static int ivGender = 2131363678;
    public static int ivVoicePlay = 2131363692;
    public static int iv_arrow = 2131363698;
    public static int iv_back_toolbar = 2131363705;
    public static int iv_card_bg = 2131363713;
    public static int iv_close = 2131363720;
    public static int iv_delete = 2131363728;
    public static int iv_menu_album = 2131363786;
    public static int iv_menu_chat = 2131363787;
    /**
     * The eight sample ids alternate an image and its icon and take consecutive values 2131363818
     * to 2131363825, so iv_sample_02 is 2131363820 and its icon is 2131363821.
     */
    public static int iv_sample_01 = 2131363818;
    public static int iv_sample_01_icon = 2131363819;
    public static int iv_sample_02 = 2131363820;
    public static int iv_sample_02_icon = 2131363821;
    public static int iv_sample_03 = 2131363822;
    public static int iv_sample_03_icon = 2131363823;
    public static int iv_sample_04 = 2131363824;
    public static int iv_sample_04_icon = 2131363825;
    public static int iv_upload = 2131363842;
    public static int iv_upload_delete = 2131363843;
    public static int iv_upload_mask = 2131363844;
    public static int iv_vh_avatar = 2131363847;
    /**
     * like_anim and like_animation are separate ids, 2131363978 and 2131363979, one apart.
     */
    public static int like_anim = 2131363978;
    public static int like_animation = 2131363979;
    public static int like_count = 2131363980;
    public static int llBirthday = 2131364028;
    public static int llCreatePriceTag = 2131364029;
    public static int llGenderCity = 2131364030;
    public static int llInfo = 2131364031;
    public static int llNickname = 2131364032;
    public static int llRecommendContainer = 2131364033;
    public static int llVoicePlay = 2131364034;
    public static int loading = 2131364066;
    public static int loading_error = 2131364067;
    public static int lyt_title = 2131364132;
    public static int main_content = 2131364177;
    public static int manage_action_bar = 2131364182;
    public static int manage_delete = 2131364183;
    public static int manage_select_all = 2131364184;
    public static int menu_item_container = 2131364259;
    public static int menu_more = 2131364263;
    public static int menu_user = 2131364271;
    public static int message = 2131364272;
    public static int message_area = 2131364277;
    public static int model_arrow = 2131364308;
    public static int model_desc = 2131364309;
    public static int model_title = 2131364310;
    public static int moment = 2131364312;
    public static int moment_btn = 2131364314;
    public static int msg_container = 2131364381;
    public static int msg_content = 2131364382;
    public static int msg_gen = 2131364383;
    public static int msg_pic = 2131364384;
    public static int nameRow = 2131364419;
    public static int nickname = 2131364593;
    /**
     * notification_red_dot, notify_dot and the later red_dot are three distinct values:
     * 2131364626, 2131364637 and 2131364965.
     */
    public static int notification_red_dot = 2131364626;
    public static int notify_dot = 2131364637;
    public static int original_avatar = 2131364691;
    public static int overlay_container = 2131364704;
    public static int page_indicator = 2131364719;
    public static int photo_wall_arrow = 2131364770;
    public static int photo_wall_cell = 2131364771;
    public static int photo_wall_container = 2131364772;
    public static int photo_wall_recycler = 2131364775;
    public static int photo_wall_title = 2131364776;
    public static int play_btn = 2131364801;
    public static int pop_up = 2131364816;
    public static int poster = 2131364843;
    public static int progress = 2131364887;
    public static int prompt_container = 2131364903;
    public static int recycler = 2131364959;
    public static int red_dot = 2131364965;
    public static int red_text = 2131364975;
    public static int refresh = 2131364979;
    public static int regenerate = 2131364982;
    public static int reward = 2131365026;
    public static int rhy_view = 2131365029;
    public static int rightContent = 2131365032;
    public static int rv_vh_cards = 2131365108;
    /**
     * sample_01, 2131365111, is a separate id from iv_sample_01, 2131363818.
     */
    public static int sample_01 = 2131365111;
    public static int scroll_to_bottom = 2131365137;
    public static int scroller = 2131365140;
    public static int selection_check = 2131365177;
    public static int selection_indicator = 2131365178;
    public static int send_button = 2131365186;
    public static int shadow_view = 2131365240;
    public static int share = 2131365241;
    public static int soft_area = 2131365292;
    public static int state = 2131365348;
    public static int state_container = 2131365350;
    public static int state_view = 2131365351;
    public static int status = 2131365357;
    public static int stroll = 2131365396;
    public static int stroll_btn = 2131365398;
    public static int stroll_line = 2131365400;
    public static int sys_notify_textview = 2131365443;
    public static int tab_container = 2131365464;
    public static int tab_gradient = 2131365467;
    public static int tab_layout = 2131365469;
    /**
     * tab_layout and table_layout differ by two letters and hold 2131365469 and 2131365483.
     */
    public static int table_layout = 2131365483;
    public static int tag = 2131365484;
    public static int tagContainer = 2131365485;
    public static int tag_arrow = 2131365493;
    public static int tag_cell = 2131365494;
    public static int tag_list_view = 2131365503;
    public static int tag_title = 2131365514;
    /**
     * tagsFlow, 2131365524, and tags_flow, 2131365526, are distinct ids, even though the names
     * differ only in case style.
     */
    public static int tagsFlow = 2131365524;
    public static int tags_constraint = 2131365525;
    public static int tags_flow = 2131365526;
    public static int text = 2131365535;
    public static int text_same = 2131365579;
    public static int text_view = 2131365593;
    public static int thumbnail = 2131365612;
    public static int time = 2131365613;
    public static int title = 2131365633;
    public static int toolbar = 2131365661;
    public static int toolbar2 = 2131365663;
    public static int top = 2131365667;
    public static int top_shadow = 2131365690;
    /**
     * The camelCase tv names from tvAge to tvVoiceDuration sort ahead of all the tv_ names, so
     * their values, 2131365744 to 2131365788, are lower.
     */
    public static int tvAge = 2131365744;
    public static int tvBirthday = 2131365750;
    public static int tvCardText = 2131365753;
    public static int tvCity = 2131365754;
    public static int tvCreateButtonText = 2131365758;
    public static int tvCreatePriceTag = 2131365759;
    public static int tvDescription = 2131365760;
    public static int tvGender = 2131365764;
    public static int tvHeaderTitle = 2131365765;
    public static int tvLocation = 2131365773;
    public static int tvNickname = 2131365776;
    public static int tvSignature = 2131365780;
    public static int tvTab = 2131365781;
    public static int tvTitle = 2131365784;
    public static int tvVoice = 2131365787;
    public static int tvVoiceDuration = 2131365788;
    public static int tv_btn_text = 2131365841;
    public static int tv_comment = 2131365866;
    public static int tv_creator_home_badge = 2131365879;
    public static int tv_creator_home_description = 2131365880;
    public static int tv_creator_home_title = 2131365881;
    public static int tv_debug_action = 2131365885;
    public static int tv_gen_text = 2131365924;
    public static int tv_nick = 2131365983;
    public static int tv_price = 2131366010;
    public static int tv_prompt_size_title = 2131366014;
    public static int tv_send_text = 2131366043;
    public static int tv_time = 2131366068;
    public static int tv_title = 2131366071;
    /**
     * tv_uoload_tip and tv_upload_tip are two separate ids, 2131366089 and 2131366090, and each
     * finds only the view declared with that exact name.
     */
    public static int tv_uoload_tip = 2131366089;
    public static int tv_upload_tip = 2131366090;
    /**
     * The eight tv_vh ids take consecutive values 2131366099 to 2131366106 in name order.
     */
    public static int tv_vh_birthday = 2131366099;
    public static int tv_vh_character_setting = 2131366100;
    public static int tv_vh_city = 2131366101;
    public static int tv_vh_gender = 2131366102;
    public static int tv_vh_nickname = 2131366103;
    public static int tv_vh_signature = 2131366104;
    public static int tv_vh_voice = 2131366105;
    public static int tv_vh_voice_duration = 2131366106;
    public static int txt = 2131366130;
    public static int upload_area = 2131366156;
    public static int use_arrow = 2131366166;
    public static int use_desc = 2131366167;
    public static int use_title = 2131366168;
    /**
     * view_pager and view_pager_container are separate, 2131366271 and 2131366272.
     */
    public static int view_pager = 2131366271;
    public static int view_pager_container = 2131366272;
    /**
     * watermark holds the highest view id, 2131366318, which stays below the lowest layout id,
     * 2131558432.
     */
    public static int watermark = 2131366318;

    private R$id() {
    }
}
