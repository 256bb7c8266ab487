/*
 * Integer ids of string resources used by the push code, such as notification titles and texts,
 * the channel name and description, and contact request actions. Each field is static and not
 * final, and the private constructor keeps the class from being instantiated.
 */
package com.jaltabex.lxy.push;

public final class R$string {
    public static int accept_add_contact_request = 2131951655;
    public static int app_name = 2131951930;
    public static int contact_add_friend = 2131952258;
    public static int greetings_group_title = 2131952539;
    public static int ignore_add_contact_request = 2131952646;
    public static int message_notification_default_content = 2131953040;
    public static int message_notification_reply = 2131953043;
    public static int notification_O_moment_title = 2131953328;
    public static int notification_add_title = 2131953359;
    public static int notify_chat_no_detail = 2131953376;
    public static int notify_message_send_fail = 2131953383;
    public static int notify_moments_no_detail = 2131953384;
    public static int notify_recommend_msg_tricker = 2131953386;
    public static int settings_item_fujinderen = 2131954002;
    public static int source_type_people_match = 2131954127;
    public static int string_notify_channel_des = 2131954358;
    public static int string_notify_channel_name = 2131954363;
    public static int thread_nodisturb_unread_count = 2131954620;
    public static int view_add_contact_request = 2131954966;

    private R$string() {
    }
}
