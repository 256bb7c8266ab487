/*
 * Holds resource IDs for text. Context.getString returns the text for the current locale, and
 * getString with arguments fills in a format string. The arguments must match the placeholders in
 * the resource, or formatting fails at runtime.
 */
package com.jaltabex.lxy.moments;

public final class R$string {
    public static int cancel_placement = 2131951991;
    public static int clear_all_messages = 2131952189;
    public static int clear_moments_unread_message = 2131952190;
    public static int comment_has_been_deleted = 2131952212;
    /**
     * copy and delete share names with entries in R$id but have different numbers. Passing
     * R$id.copy to getString would not resolve to this text.
     */
    public static int copy = 2131952297;
    public static int delete = 2131952324;
    public static int deleting = 2131952327;
    public static int download_video_fail = 2131952368;
    public static int fcircle_more_dislike_content = 2131952460;
    public static int feed_comment_delete_error = 2131952461;
    public static int feed_content_delete_error = 2131952462;
    public static int feed_moment_delete_error = 2131952463;
    public static int feed_placement_success = 2131952464;
    public static int feed_privacy_blur = 2131952465;
    public static int feed_privacy_stranger = 2131952466;
    public static int feed_privacy_stranger_title = 2131952467;
    public static int feed_unplacement_success = 2131952468;
    public static int friends_moment_detail_title = 2131952517;
    public static int friends_moment_title = 2131952518;
    public static int full_text_title = 2131952520;
    public static int get_user_info_failed = 2131952526;
    public static int image_load_fail_404 = 2131952652;
    public static int is_cleaning_messages = 2131952698;
    public static int like_the_cover = 2131952702;
    /**
     * list_date_format and list_date_format_with_year are two separate patterns. The caller
     * decides which to use, and must pass the arguments the chosen pattern expects.
     */
    public static int list_date_format = 2131952706;
    public static int list_date_format_with_year = 2131952707;
    /**
     * The weekday entries sort by name, not by week order: friday comes before monday. Mapping a
     * day number to text must name each field explicitly rather than rely on their order.
     */
    public static int list_friday = 2131952708;
    public static int list_monday = 2131952709;
    public static int list_saturday = 2131952710;
    public static int list_sunday = 2131952711;
    public static int list_thursday = 2131952712;
    /**
     * The list_time_ entries are separate strings for parts of the day. The hour ranges that pick
     * among them are not in this class.
     */
    public static int list_time_afternoon = 2131952713;
    public static int list_time_before_dawn = 2131952714;
    public static int list_time_evening = 2131952715;
    public static int list_time_loading = 2131952716;
    public static int list_time_morning = 2131952717;
    public static int list_time_noon = 2131952718;
    public static int list_tuesday = 2131952719;
    public static int list_wednesday = 2131952720;
    public static int list_yesterday = 2131952721;
    public static int message_menu_forward_to_friends = 2131953032;
    public static int moment_cover_tips = 2131953103;
    public static int moment_cover_title_hint = 2131953104;
    public static int moment_cover_uploading = 2131953105;
    public static int moment_like_cover = 2131953106;
    public static int moment_nocontent_btn = 2131953107;
    public static int moment_nocontent_text = 2131953108;
    public static int moment_send_fail = 2131953109;
    public static int moments_btn_go_normal_chat = 2131953110;
    public static int moments_comment_at = 2131953111;
    public static int moments_comment_copy = 2131953112;
    public static int moments_comment_delete = 2131953113;
    public static int moments_comment_delete_success = 2131953114;
    public static int moments_comment_feed_other = 2131953115;
    public static int moments_comment_feed_self = 2131953116;
    public static int moments_comment_hint = 2131953117;
    public static int moments_comment_list_empty = 2131953118;
    /**
     * moments_comment_loadmore, _reply and _reply_sec are three unrelated IDs. Each is chosen by
     * the caller, and each may carry its own placeholders.
     */
    public static int moments_comment_loadmore = 2131953119;
    public static int moments_comment_loadmore_reply = 2131953120;
    public static int moments_comment_loadmore_reply_sec = 2131953121;
    public static int moments_comment_nomore = 2131953122;
    public static int moments_comment_reply = 2131953123;
    public static int moments_comment_send_success = 2131953124;
    public static int moments_comment_sending = 2131953125;
    public static int moments_fvt_comment_dialog_load_empty = 2131953126;
    public static int moments_fvt_comment_dialog_load_fail = 2131953127;
    public static int moments_http_error = 2131953128;
    public static int moments_main_title = 2131953129;
    public static int moments_network_error = 2131953130;
    public static int moments_no_unread_message = 2131953131;
    public static int moments_praise_list = 2131953132;
    public static int moments_profile_background_prompt = 2131953133;
    public static int moments_publish_guide = 2131953134;
    public static int moments_publish_guide_camera = 2131953135;
    public static int moments_publish_guide_image_deleted = 2131953136;
    public static int moments_publish_guide_new = 2131953137;
    public static int moments_publish_guide_video_deleted = 2131953138;
    public static int moments_publish_share_title = 2131953139;
    public static int moments_send = 2131953140;
    public static int moments_share_report = 2131953141;
    public static int moments_sv_tag_name = 2131953142;
    public static int moments_unread_message = 2131953143;
    public static int moments_unread_msg_tips = 2131953144;
    public static int moments_update_to_video_comments = 2131953145;
    public static int moments_update_to_video_comments_tips = 2131953146;
    public static int moments_web_extra_source_smallvideo = 2131953147;
    public static int moments_web_extra_source_smallvideo_namecard = 2131953148;
    public static int placement = 2131953718;
    public static int save_to_dir = 2131953886;
    public static int save_to_phone = 2131953887;
    public static int save_video_to_dir = 2131953889;
    public static int select_from_album = 2131953915;
    public static int service_error = 2131953956;
    public static int show_earlier_messages = 2131954080;
    public static int string_comment_text_overflow_dialog_content = 2131954269;
    /**
     * The delete_photo and delete_photos strings are ordinary strings, not a plurals resource,
     * which would sit in a class of its own. The caller chooses singular or plural from the count.
     */
    public static int string_dialog_content_delete_photo = 2131954286;
    public static int string_dialog_content_delete_photos = 2131954287;
    public static int string_dialog_content_delete_video = 2131954288;
    public static int string_dialog_negative = 2131954289;
    public static int string_dialog_positive = 2131954290;
    public static int string_dialog_positive_all_delete = 2131954291;
    public static int string_dialog_title_tips = 2131954292;
    public static int string_hint_publish = 2131954304;
    public static int string_img_hint_text = 2131954305;
    public static int string_moment_change_cover = 2131954342;
    public static int string_moment_empty = 2131954343;
    public static int string_moment_my_album = 2131954344;
    public static int string_moment_personal_album_detail = 2131954346;
    public static int string_moment_publish_dialog_album = 2131954347;
    public static int string_moment_publish_dialog_camera = 2131954348;
    public static int string_moment_publish_dialog_camera_sub = 2131954349;
    public static int string_moment_select_from_album = 2131954350;
    public static int string_moment_select_take_photo = 2131954351;
    public static int string_net_error = 2131954355;
    public static int string_no_network_msg = 2131954356;
    public static int string_publish_back_dialog_negative = 2131954387;
    public static int string_publish_back_dialog_positive = 2131954388;
    public static int string_publish_image_back_dialog_content = 2131954389;
    public static int string_publish_picture_first_dialog_content = 2131954390;
    public static int string_publish_picture_first_dialog_title = 2131954391;
    /**
     * Some dialog texts come in title, content and button parts with separate IDs, such as
     * publish_text_overflow content and positive. A dialog must fetch each part by its own ID.
     */
    public static int string_publish_text_overflow_dialog_content = 2131954393;
    public static int string_publish_text_overflow_dialog_positive = 2131954394;
    public static int string_reply = 2131954398;
    public static int string_toast_network = 2131954446;
    public static int string_today_notice = 2131954447;
    /**
     * video_max and video_min are text only. Any duration limits they describe must be applied by
     * code, not read from these IDs.
     */
    public static int video_max = 2131954954;
    public static int video_min = 2131954955;

    private R$string() {
    }
}
