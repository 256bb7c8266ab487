/*
 * Holds resource IDs for drawables, turned into Drawable objects through the Android resource
 * APIs. The numbers are assigned by the resource build and can change whenever resources are added
 * or removed. Store or compare them only within one build, never across builds.
 */
package com.jaltabex.lxy.moments;

public final class R$drawable {
    public static int bg_chooser_panel = 2131231271;
    public static int bg_feed_delete_popview = 2131231286;
    public static int bg_feed_item_loading_round_8 = 2131231287;
    public static int bg_media_camera = 2131231334;
    public static int bg_moment_feed = 2131231351;
    public static int bg_moment_header_send = 2131231352;
    public static int bg_moment_web_extra = 2131231353;
    public static int bg_moments_btn_gray_xsmall_normal = 2131231354;
    public static int bg_moments_btn_gray_xsmall_press = 2131231355;
    public static int delete_default = 2131231526;
    public static int ic_close_img_hint_text_press = 2131231998;
    public static int ic_comments_arrow = 2131232002;
    public static int ic_feed_comment = 2131232082;
    public static int ic_feed_delete = 2131232083;
    /**
     * ic_feed_no_praise and ic_feed_praised are two unrelated IDs. Switching a view between them
     * means setting a different ID; nothing here ties them together as states.
     */
    public static int ic_feed_no_praise = 2131232084;
    public static int ic_feed_praised = 2131232085;
    public static int ic_moment_action_msg_gray = 2131232260;
    public static int ic_moment_action_msg_white = 2131232261;
    public static int ic_moment_action_publish = 2131232262;
    public static int ic_moment_arrow_left = 2131232263;
    public static int ic_moment_detail_paise = 2131232264;
    public static int ic_moment_header_frame_mine = 2131232265;
    public static int ic_moment_story_deleted = 2131232267;
    public static int ic_placement_vector = 2131232318;
    public static int ic_pop_delete = 2131232324;
    public static int ic_story_deleted = 2131232414;
    public static int ic_story_vlog = 2131232439;
    public static int ic_video = 2131232566;
    public static int icon_back_arrow_white_normal = 2131232623;
    public static int icon_moment_time_line_guide_view = 2131232683;
    public static int icon_video_play_btn_40 = 2131232740;
    public static int image_nophoto = 2131232748;
    /**
     * loading_progress and loading_progress_40 are separate resources with separate IDs. Changing
     * one leaves the other as it was.
     */
    public static int loading_progress = 2131232838;
    public static int loading_progress_40 = 2131232839;
    public static int location_progress = 2131232842;
    /**
     * Each base and _vip variant (moment_header_bg and moment_header_bg_vip, and the gradient
     * masks below) is a distinct ID. A caller choosing a variant must pass the matching one; a
     * mismatched pair still resolves without error.
     */
    public static int moment_header_bg = 2131232926;
    public static int moment_header_bg_vip = 2131232927;
    public static int moments_back = 2131232928;
    public static int moments_coment_item_loadmore_arrow = 2131232929;
    public static int moments_comment_delete_menu = 2131232930;
    public static int moments_comment_item_bg = 2131232931;
    public static int moments_comment_varifing = 2131232932;
    public static int moments_detail_arror_back = 2131232933;
    public static int moments_msg_arrow = 2131232934;
    public static int moments_notice_like = 2131232936;
    public static int moments_profile_avatar_border = 2131232937;
    public static int moments_publish_guide_bg = 2131232938;
    public static int moments_publish_guide_camera = 2131232939;
    public static int moments_timeline_bg = 2131232941;
    public static int moments_web_bg = 2131232942;
    public static int shape_message_tips_bg = 2131233386;
    public static int shape_moment_comments_bg = 2131233394;
    public static int shape_moments_profile_gradient_mask = 2131233395;
    public static int shape_moments_profile_gradient_mask_vip = 2131233396;
    public static int shape_tab_line_dynamic = 2131233494;
    public static int status_fail = 2131233554;
    public static int status_fail_hint = 2131233555;

    private R$drawable() {
    }
}
