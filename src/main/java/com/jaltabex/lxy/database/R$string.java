/*
 * Holds named int constants as public static fields in the shape of an Android resource class,
 * with a private constructor that blocks instantiation. The fields are not final, so any code can
 * reassign them at run time.
 */
package com.jaltabex.lxy.database;

public final class R$string {
    /**
     * Values rise with the alphabetical order of names but skip some integers, as after content
     * here, so no value can be derived from its neighbour.
     */
    public static int add_contact_request_ai_find_friend = 2131951735;
    /**
     * These names match the notification_add_contact_request_ names below, except that recommend
     * appears only here and active_user only in the notification group, so a lookup from one set
     * to the other cannot assume a counterpart.
     */
    public static int add_contact_request_contact = 2131951736;
    public static int add_contact_request_content = 2131951737;
    public static int add_contact_request_face_to_face = 2131951739;
    public static int add_contact_request_group = 2131951740;
    public static int add_contact_request_namecard = 2131951741;
    public static int add_contact_request_nearby = 2131951742;
    public static int add_contact_request_radar = 2131951743;
    public static int add_contact_request_recommend = 2131951744;
    public static int add_contact_request_scan = 2131951745;
    public static int add_contact_request_scratch = 2131951746;
    public static int add_contact_request_search = 2131951747;
    public static int add_contact_request_sec = 2131951748;
    public static int add_contact_request_stroll = 2131951749;
    public static int add_contact_request_visit = 2131951750;
    public static int add_contact_request_want_meet = 2131951751;
    /**
     * The three biz_type_ constants sit on consecutive values, though nothing in this class ties
     * them together beyond their names.
     */
    public static int biz_type_myself = 2131951964;
    public static int biz_type_people_match = 2131951965;
    public static int biz_type_people_nearby = 2131951966;
    public static int comma = 2131952207;
    public static int contact_kx_nick_name = 2131952287;
    public static int contact_my_phone = 2131952288;
    public static int contact_others_phone = 2131952290;
    /**
     * Each longer message_prefix_link name extends the one before it, and each is a separate
     * constant with its own value.
     */
    public static int message_prefix_link = 2131953044;
    public static int message_prefix_link_smallvideo = 2131953045;
    public static int message_prefix_link_smallvideo_namecard = 2131953046;
    public static int message_type_agent = 2131953055;
    public static int message_type_audio = 2131953056;
    public static int message_type_empty_default = 2131953058;
    public static int message_type_file = 2131953059;
    public static int message_type_link = 2131953060;
    public static int message_type_location = 2131953061;
    public static int message_type_miniprogram = 2131953062;
    public static int message_type_more = 2131953063;
    public static int message_type_name_card = 2131953064;
    public static int message_type_name_circle_card = 2131953065;
    public static int message_type_pic = 2131953066;
    public static int message_type_redpacket = 2131953067;
    public static int message_type_secretary = 2131953068;
    public static int message_type_sight = 2131953069;
    public static int message_type_transfer = 2131953070;
    public static int message_type_video_call = 2131953071;
    public static int message_type_voice_call = 2131953072;
    /**
     * Shares the message_ prefix but sits apart from the message_type_ group, placed here only by
     * alphabetical order.
     */
    public static int message_video_call_msg_callee_cancelled = 2131953073;
    public static int new_friend_request_message = 2131953293;
    /**
     * This group starts with active_user, which has no match among the add_contact_request_ names,
     * and its values skip integers after ai_find_friend, content and nearby.
     */
    public static int notification_add_contact_request_active_user = 2131953338;
    public static int notification_add_contact_request_ai_find_friend = 2131953339;
    public static int notification_add_contact_request_contact = 2131953342;
    public static int notification_add_contact_request_content = 2131953343;
    public static int notification_add_contact_request_face_to_face = 2131953345;
    public static int notification_add_contact_request_group = 2131953346;
    public static int notification_add_contact_request_namecard = 2131953347;
    public static int notification_add_contact_request_nearby = 2131953348;
    public static int notification_add_contact_request_radar = 2131953350;
    public static int notification_add_contact_request_scan = 2131953351;
    public static int notification_add_contact_request_scratch = 2131953352;
    public static int notification_add_contact_request_search = 2131953353;
    public static int notification_add_contact_request_sec = 2131953354;
    public static int notification_add_contact_request_stroll = 2131953355;
    public static int notification_add_contact_request_visit = 2131953356;
    public static int notification_add_contact_request_want_meet = 2131953357;
    public static int notification_greeting_content = 2131953361;
    public static int request_group_display_name = 2131953867;
    public static int rich_message_title_illegal = 2131953875;
    public static int string_message_type_expression = 2131954312;
    public static int text_redpacket_des = 2131954595;
    public static int thread_name_card_content_other = 2131954617;
    /**
     * self and self2 are distinct constants with distinct values, so code choosing between them
     * has to name each one.
     */
    public static int thread_name_card_content_self = 2131954618;
    public static int thread_name_card_content_self2 = 2131954619;

    /**
     * Private so the class is used only through its static fields.
     */
    private R$string() {
    }
}
