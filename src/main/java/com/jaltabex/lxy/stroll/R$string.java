/*
 * Maps 75 string names to int identifiers through public static non-final fields of a class that
 * cannot be instantiated. All names except delete start with stroll_.
 */
package com.jaltabex.lxy.stroll;

public final class R$string {
    /**
     * delete is the only field without the stroll_ prefix. Its number, 2131952324, lies below the
     * run of stroll_ values.
     */
    public static int delete=2131952324;
    /**
     * The 74 stroll_ fields are consecutive, 2131954454 to 2131954527, so each name has its own
     * number.
     */
    public static int stroll_account_allow_friend=2131954454;
    public static int stroll_account_avatar=2131954455;
    public static int stroll_add_cost=2131954456;
    public static int stroll_dialog_tip=2131954457;
    /**
     * The four stroll_edit_ fields are separate values: the nickname empty tip, nickname tip,
     * nickname title and signature title.
     */
    public static int stroll_edit_nickname_empty_tips=2131954458;
    public static int stroll_edit_nickname_tips=2131954459;
    public static int stroll_edit_nickname_title=2131954460;
    public static int stroll_edit_signature_title=2131954461;
    public static int stroll_fans_title=2131954462;
    public static int stroll_follow_follow=2131954463;
    public static int stroll_main_title=2131954464;
    public static int stroll_my_follows_title=2131954465;
    /**
     * The notice tab fields for comments, follows and likes are consecutive, 2131954466 to
     * 2131954468, next to stroll_notice_title.
     */
    public static int stroll_notice_tab_comments=2131954466;
    public static int stroll_notice_tab_follows=2131954467;
    public static int stroll_notice_tab_likes=2131954468;
    public static int stroll_notice_title=2131954469;
    /**
     * The five stroll_post_visit_history_ fields run from 2131954470 (empty) to 2131954474
     * (title).
     */
    public static int stroll_post_visit_history_empty=2131954470;
    public static int stroll_post_visit_history_end=2131954471;
    public static int stroll_post_visit_history_entry=2131954472;
    public static int stroll_post_visit_history_load_more_error=2131954473;
    public static int stroll_post_visit_history_title=2131954474;
    public static int stroll_profile_add_friend=2131954475;
    public static int stroll_profile_age=2131954476;
    public static int stroll_profile_avatar=2131954477;
    public static int stroll_profile_edit=2131954478;
    public static int stroll_profile_expose_count=2131954479;
    public static int stroll_profile_follow=2131954480;
    public static int stroll_profile_followers=2131954481;
    public static int stroll_profile_follows=2131954482;
    public static int stroll_profile_gender=2131954483;
    public static int stroll_profile_go_chat=2131954484;
    public static int stroll_profile_guest_empty=2131954485;
    public static int stroll_profile_like_count=2131954486;
    public static int stroll_profile_likes=2131954487;
    public static int stroll_profile_owner_empty=2131954488;
    public static int stroll_profile_pending=2131954489;
    public static int stroll_profile_post_cover=2131954490;
    public static int stroll_profile_posts=2131954491;
    public static int stroll_profile_publish=2131954492;
    public static int stroll_profile_setting=2131954493;
    public static int stroll_profile_share=2131954494;
    public static int stroll_profile_tab_liked=2131954495;
    public static int stroll_profile_unfollow=2131954496;
    public static int stroll_profile_video=2131954497;
    /**
     * The four stroll_publish_delete_ fields are consecutive: cancel, confirm, and the photo and
     * video messages, 2131954498 to 2131954501.
     */
    public static int stroll_publish_delete_cancel=2131954498;
    public static int stroll_publish_delete_confirm=2131954499;
    public static int stroll_publish_delete_photo_message=2131954500;
    public static int stroll_publish_delete_video_message=2131954501;
    public static int stroll_publish_location_label=2131954502;
    public static int stroll_publish_share_title=2131954503;
    public static int stroll_settings_allow_friend_apply=2131954504;
    public static int stroll_settings_privacy_section=2131954505;
    public static int stroll_settings_title=2131954506;
    /**
     * The seven stroll_share_channel_ fields run from 2131954507 to 2131954513. They differ from
     * the plain stroll_share_ fields that follow, such as stroll_share_moments, which is
     * 2131954518, not 2131954507.
     */
    public static int stroll_share_channel_moments=2131954507;
    public static int stroll_share_channel_qq=2131954508;
    public static int stroll_share_channel_qzone=2131954509;
    public static int stroll_share_channel_title=2131954510;
    public static int stroll_share_channel_wechat=2131954511;
    public static int stroll_share_channel_wechat_moments=2131954512;
    public static int stroll_share_channel_weibo=2131954513;
    public static int stroll_share_chat=2131954514;
    public static int stroll_share_copy_link=2131954515;
    public static int stroll_share_delete=2131954516;
    public static int stroll_share_dislike=2131954517;
    public static int stroll_share_moments=2131954518;
    public static int stroll_share_report=2131954519;
    public static int stroll_share_title=2131954520;
    public static int stroll_tab_comments=2131954521;
    public static int stroll_tab_favorites=2131954522;
    public static int stroll_tab_likes=2131954523;
    /**
     * The unfollow confirm message, negative and positive fields are consecutive, 2131954524 to
     * 2131954526.
     */
    public static int stroll_unfollow_confirm_message=2131954524;
    public static int stroll_unfollow_confirm_negative=2131954525;
    public static int stroll_unfollow_confirm_positive=2131954526;
    public static int stroll_user_follows_title=2131954527;
    /**
     * Private and empty, so the class cannot be instantiated from outside.
     */
    private R$string() {
    }
}
