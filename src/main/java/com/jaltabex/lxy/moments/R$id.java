/*
 * Holds integer IDs that Android matches against android:id in inflated layouts and accepts as
 * keys for keyed view tags. findViewById returns null when an ID is not present in the current
 * view tree. One ID can name different views in different layouts from R$layout. If one tree holds
 * the same ID twice, the lookup returns the first match it finds. IDs are plain ints compared by
 * value, so two fields with different names never match each other.
 */
package com.jaltabex.lxy.moments;

public final class R$id {
    /**
     * An entry here need not belong to any view. aapt also emits an ID for each named value of an
     * enum attribute, which explains names like those noted further down.
     */
    public static int action_button = 2131361883;
    public static int add_area = 2131361945;
    /**
     * albuminfo_data_tag_id and momentinfo_data_tag_id are shaped like keys for View.setTag(int,
     * Object). If used that way, Android requires the key to be a resource ID such as these and
     * rejects a plain int literal.
     */
    public static int albuminfo_data_tag_id = 2131362004;
    /**
     * alwaysScroll, disabled and normal, like none, singleChoice, multipleChoice and
     * multipleChoiceModal further down, carry the names of choices for list attributes such as
     * transcriptMode and choiceMode in R$attr. They may exist only as enum-value IDs rather than
     * as views.
     */
    public static int alwaysScroll = 2131362016;
    public static int avatar = 2131362084;
    public static int avatar_container = 2131362098;
    public static int base_browser = 2131362123;
    public static int btn_chat = 2131362259;
    public static int btn_comment = 2131362262;
    public static int btn_like = 2131362280;
    public static int btn_more = 2131362284;
    public static int btn_send = 2131362308;
    public static int btn_send_publish = 2131362309;
    /**
     * cancel and cancel_btn are different numbers. A lookup using one will not find a view
     * declared with the other.
     */
    public static int cancel = 2131362359;
    public static int cancel_btn = 2131362361;
    public static int cancel_img_hint_icon = 2131362363;
    public static int cancel_line = 2131362364;
    public static int circle_image_container = 2131362551;
    public static int comment = 2131362645;
    public static int commentContent = 2131362648;
    public static int commentList = 2131362653;
    public static int commentUserAvatar = 2131362660;
    public static int commentUserGender = 2131362661;
    public static int comment_count = 2131362662;
    public static int comment_divider = 2131362663;
    public static int comment_icon = 2131362664;
    public static int comment_item_layout = 2131362665;
    public static int comment_layout = 2131362666;
    public static int container = 2131362692;
    /**
     * This content ID belongs to the module and differs from android.R.id.content. Code that wants
     * the window's content root must use the framework ID, not this field.
     */
    public static int content = 2131362703;
    public static int content_line = 2131362717;
    public static int copy = 2131362731;
    /**
     * These IDs come in sets countN_img1 to countN_imgN, for N from 1 to 4, making ten IDs in all.
     * Each set has its own numbers: count2_img1 and count3_img1 differ. A lookup must therefore
     * use the set matching the layout that was inflated; for three images that is count3_img1,
     * count3_img2 and count3_img3.
     */
    public static int count1_img = 2131362737;
    public static int count2_img1 = 2131362738;
    public static int count2_img2 = 2131362739;
    public static int count3_img1 = 2131362740;
    public static int count3_img2 = 2131362741;
    public static int count3_img3 = 2131362742;
    public static int count4_img1 = 2131362743;
    public static int count4_img2 = 2131362744;
    public static int count4_img3 = 2131362745;
    public static int count4_img4 = 2131362746;
    public static int delete = 2131362800;
    public static int disabled = 2131362840;
    public static int ed_comment_content = 2131362900;
    public static int edit_message_area = 2131362909;
    public static int edt_comment = 2131362921;
    public static int edt_publish_text = 2131362922;
    public static int emojiView = 2131362931;
    public static int face = 2131363034;
    public static int faceLayout = 2131363035;
    public static int facePagerIndicator = 2131363036;
    public static int faceSetting = 2131363037;
    public static int faceViewPager = 2131363038;
    public static int fav_moments_unread_message_activity = 2131363058;
    public static int feed_detail_title_bar = 2131363073;
    public static int foot_tips_text = 2131363144;
    public static int full_text = 2131363179;
    public static int gridview = 2131363239;
    public static int guide_recycler = 2131363383;
    public static int guide_title = 2131363384;
    public static int header_top_month = 2131363424;
    public static int hide_layout = 2131363430;
    public static int hint_msg_text_view = 2131363436;
    public static int ic_add = 2131363460;
    public static int ic_del = 2131363464;
    public static int ic_title_bar_left = 2131363472;
    public static int ic_title_bar_right = 2131363473;
    /**
     * Generic names such as imageView, text and title are likely to appear in several layouts. A
     * lookup returns whichever such view is in the tree it searches, so search from the right
     * parent.
     */
    public static int imageView = 2131363499;
    public static int img_ai_mark = 2131363527;
    public static int img_drag_hints = 2131363533;
    public static int img_hint_text = 2131363538;
    public static int img_like = 2131363540;
    public static int img_msg = 2131363542;
    public static int img_msg_redcount = 2131363543;
    public static int img_photo = 2131363545;
    public static int input_area = 2131363573;
    public static int input_expression_emoji = 2131363576;
    public static int input_rl = 2131363582;
    public static int item_container = 2131363623;
    /**
     * item_story_deleted, item_text_field, item_video_field and item_web_field are independent
     * IDs. Showing one variant and hiding the others needs a lookup of each ID separately.
     */
    public static int item_story_deleted = 2131363657;
    public static int item_text_field = 2131363659;
    public static int item_video_field = 2131363661;
    public static int item_web_field = 2131363664;
    public static int iv_author_icon = 2131363700;
    public static int iv_back_toolbar = 2131363705;
    public static int iv_icon = 2131363757;
    public static int iv_vip = 2131363851;
    public static int like = 2131363974;
    public static int list_view = 2131364015;
    public static int ll_date = 2131364044;
    public static int ll_title_bar_left = 2131364060;
    public static int ll_title_bar_right = 2131364061;
    public static int lyt_pic = 2131364130;
    public static int mask = 2131364197;
    public static int media_background = 2131364226;
    public static int media_camera = 2131364227;
    public static int media_image = 2131364237;
    public static int media_tips = 2131364240;
    public static int media_video = 2131364242;
    public static int media_video_duration = 2131364243;
    public static int menu_clear = 2131364256;
    public static int menu_layout = 2131364261;
    public static int menu_list = 2131364262;
    public static int menu_more_moment = 2131364264;
    public static int menu_msg = 2131364265;
    public static int menu_photo = 2131364266;
    public static int menu_publish = 2131364267;
    public static int menu_sep = 2131364270;
    public static int message_avatar = 2131364278;
    public static int moment = 2131364312;
    public static int moment_btn = 2131364314;
    public static int moment_message_tips = 2131364315;
    public static int moment_web_extra_des = 2131364320;
    public static int moment_web_extra_icon = 2131364321;
    public static int moment_web_extra_source_icon = 2131364322;
    public static int moment_web_extra_source_name = 2131364323;
    public static int moment_web_extra_title = 2131364324;
    public static int moment_web_item_comment = 2131364325;
    public static int moment_web_item_extra = 2131364326;
    public static int momentinfo_data_tag_id = 2131364327;
    public static int moments_bottom = 2131364328;
    public static int moments_fullscreen_background = 2131364330;
    public static int moments_fullscreen_background_mask = 2131364331;
    public static int moments_header = 2131364332;
    public static int moments_profile_avatar = 2131364338;
    public static int moments_profile_background_container = 2131364339;
    public static int moments_profile_background_prompt = 2131364340;
    public static int moments_profile_background_sharp = 2131364341;
    public static int moments_profile_header = 2131364342;
    public static int moments_profile_name = 2131364343;
    public static int moments_profile_user_info = 2131364344;
    public static int moments_profile_vip_tag = 2131364345;
    /**
     * monospace, sans and serif, together with normal, match typeface choices. Like the list-mode
     * names, they may come from enum values declared for an attribute such as readMoreTypeface
     * rather than from views.
     */
    public static int monospace = 2131364359;
    public static int mood_icon = 2131364371;
    public static int mood_text = 2131364372;
    public static int multipleChoice = 2131364410;
    public static int multipleChoiceModal = 2131364411;
    /**
     * name, nick and nickName are three distinct IDs. Renaming a view's android:id from one to
     * another breaks any lookup that still uses the old field.
     */
    public static int name = 2131364416;
    public static int nick = 2131364584;
    public static int nickName = 2131364585;
    public static int none = 2131364603;
    public static int normal = 2131364605;
    public static int popup_container = 2131364817;
    public static int praise = 2131364857;
    public static int praise_comment_layout = 2131364858;
    public static int praise_count = 2131364860;
    public static int praise_icon = 2131364861;
    public static int praise_layout = 2131364862;
    public static int praise_list = 2131364863;
    public static int praise_view = 2131364865;
    public static int prsbar = 2131364904;
    public static int publish_container = 2131364918;
    public static int publish_link_container = 2131364919;
    public static int publish_link_icon = 2131364920;
    public static int publish_link_title = 2131364921;
    public static int publish_video_container = 2131364924;
    public static int publish_video_cover = 2131364925;
    public static int publish_video_del = 2131364926;
    public static int publish_video_play = 2131364927;
    public static int recycler = 2131364959;
    public static int refresh_layout = 2131364981;
    public static int sans = 2131365113;
    public static int scroll_view = 2131365138;
    public static int serif = 2131365201;
    public static int singleChoice = 2131365265;
    public static int source_tag = 2131365302;
    public static int state_view = 2131365351;
    public static int story = 2131365388;
    public static int story_btn = 2131365390;
    public static int story_capture_desc = 2131365391;
    public static int story_line = 2131365394;
    public static int text = 2131365535;
    public static int text_thumbnail = 2131365587;
    public static int thumbnail = 2131365612;
    public static int time = 2131365613;
    public static int timeline_delete = 2131365614;
    public static int timeline_head_dot = 2131365615;
    public static int timeline_header = 2131365616;
    public static int title = 2131365633;
    public static int title_bar = 2131365645;
    public static int title_bar_view = 2131365646;
    public static int toolbar = 2131365661;
    public static int tv_close_publish = 2131365864;
    public static int tv_cmt = 2131365865;
    public static int tv_day = 2131365883;
    public static int tv_like = 2131365951;
    public static int tv_month = 2131365972;
    public static int tv_placement = 2131366005;
    public static int tv_publish = 2131366017;
    public static int tv_sub_title = 2131366055;
    public static int tv_title = 2131366071;
    public static int tv_title_publish = 2131366077;
    public static int tv_year = 2131366124;
    public static int tx_title = 2131366127;
    public static int tx_title_bar_left = 2131366128;
    public static int tx_title_bar_right = 2131366129;
    /**
     * Values in this class rise with the order of the entries. A new resource placed before an
     * entry in a later build can renumber it, so never persist these numbers.
     */
    public static int unsend_tips = 2131366150;
    public static int video_ai_mark = 2131366221;
    public static int video_content = 2131366226;
    public static int video_cover = 2131366227;
    public static int video_icon = 2131366236;
    public static int video_play_btn = 2131366239;
    public static int video_progress = 2131366240;
    public static int vip = 2131366283;
    public static int vipTag = 2131366284;
    public static int vs_comment_emoji = 2131366302;
    public static int vs_comment_emptyview = 2131366303;
    public static int vs_comment_emptyview_icon = 2131366304;
    public static int vs_comment_emptyview_text = 2131366305;
    public static int web_thumb = 2131366321;
    public static int web_title = 2131366322;
    /**
     * webapp_container is the last entry. Its value, like the others, is fixed only for the
     * current build.
     */
    public static int webapp_container = 2131366323;

    private R$id() {
    }
}
