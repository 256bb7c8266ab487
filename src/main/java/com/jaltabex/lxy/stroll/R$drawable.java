/*
 * Maps 132 drawable names to int identifiers through public static non-final fields of a class
 * that cannot be instantiated. The bg_ fields carry the smallest numbers and the
 * stroll_post_visit_history_time_cover_bg field the largest. Each value is read at run time,
 * because non-final fields are not compile-time constants.
 */
package com.jaltabex.lxy.stroll;

public final class R$drawable {
    /**
     * The bg_stroll_ fields run from here through bg_stroll_video_item_top_gradient. All of their
     * values, 2131231397 to 2131231440, are below the first ic_ value, 2131232395.
     */
    public static int bg_stroll_activity_button=2131231397;
    public static int bg_stroll_add_cost=2131231398;
    public static int bg_stroll_all_recommend_item=2131231399;
    public static int bg_stroll_button_blue_rounded=2131231400;
    public static int bg_stroll_button_blue_stroke_rounded=2131231401;
    public static int bg_stroll_button_gray_rounded=2131231402;
    public static int bg_stroll_comment_author_tag=2131231403;
    public static int bg_stroll_comment_cover=2131231404;
    public static int bg_stroll_comment_input_panel=2131231405;
    public static int bg_stroll_comment_item_normal=2131231406;
    public static int bg_stroll_comment_item_selected=2131231407;
    public static int bg_stroll_comment_media_stroke=2131231408;
    public static int bg_stroll_comment_popup_menu=2131231409;
    public static int bg_stroll_comment_post_author_liked_tag=2131231410;
    /**
     * The disabled and enabled send-button fields, plus selector_stroll_comment_send_button
     * further down, are three separate numbers (2131231411, 2131231412, 2131233254). Passing one
     * where another is expected yields a different entry.
     */
    public static int bg_stroll_comment_send_button_disabled=2131231411;
    public static int bg_stroll_comment_send_button_enabled=2131231412;
    public static int bg_stroll_expose_count=2131231414;
    public static int bg_stroll_feed_exposed_comment=2131231416;
    /**
     * The six bg_stroll_follow_button_ fields are six distinct values, 2131231417 to 2131231422.
     * unfollow, unfollow2 and unfollow_stroken are separate names, and each must be referenced
     * exactly as declared.
     */
    public static int bg_stroll_follow_button_following=2131231417;
    public static int bg_stroll_follow_button_following_immersive=2131231418;
    public static int bg_stroll_follow_button_following_stroke=2131231419;
    public static int bg_stroll_follow_button_unfollow=2131231420;
    public static int bg_stroll_follow_button_unfollow2=2131231421;
    public static int bg_stroll_follow_button_unfollow_stroken=2131231422;
    public static int bg_stroll_gray_round_4=2131231423;
    public static int bg_stroll_image_index_indicator=2131231424;
    public static int bg_stroll_immersive_comment_entry=2131231425;
    public static int bg_stroll_main_tab_indicator=2131231426;
    public static int bg_stroll_media_placeholder=2131231427;
    public static int bg_stroll_more_popview=2131231428;
    public static int bg_stroll_notice_comment_action=2131231429;
    public static int bg_stroll_notice_comment_preview_divider=2131231430;
    public static int bg_stroll_post_detail_input_hint=2131231431;
    public static int bg_stroll_post_grid_like_count=2131231432;
    public static int bg_stroll_profile_tag=2131231433;
    public static int bg_stroll_publish_preview_clip=2131231434;
    public static int bg_stroll_publish_preview_mask=2131231435;
    public static int bg_stroll_publish_progress_card=2131231436;
    public static int bg_stroll_recommend_card=2131231437;
    public static int bg_stroll_rounded_10dp_gray=2131231438;
    public static int bg_stroll_rounded_2dp_gray=2131231439;
    public static int bg_stroll_video_item_top_gradient=2131231440;
    /**
     * The prefix here is ic_stoll_, not ic_stroll_, so a text search for ic_stroll_ does not find
     * this field. Code must use the name as declared or it will not compile.
     */
    public static int ic_stoll_comment_dialog_close=2131232395;
    public static int ic_stroll_account=2131232441;
    public static int ic_stroll_activity_banner_close=2131232442;
    public static int ic_stroll_add_cost=2131232443;
    public static int ic_stroll_all_recommend_close=2131232444;
    public static int ic_stroll_back=2131232445;
    public static int ic_stroll_btn_add_friend=2131232446;
    public static int ic_stroll_btn_follow=2131232447;
    public static int ic_stroll_camera_overlay=2131232448;
    public static int ic_stroll_comment_emoji=2131232449;
    public static int ic_stroll_comment_expand_line=2131232450;
    public static int ic_stroll_comment_heart_outline=2131232451;
    public static int ic_stroll_comment_landpage=2131232452;
    public static int ic_stroll_comment_media_delete=2131232453;
    public static int ic_stroll_comment_menu_delete=2131232454;
    public static int ic_stroll_comment_menu_report=2131232455;
    public static int ic_stroll_comment_outline=2131232456;
    /**
     * Several icons come as a plain name and a _b variant, such as ic_stroll_comment_outline and
     * ic_stroll_comment_outline_b. Each variant has its own number, 2131232456 against 2131232457
     * here.
     */
    public static int ic_stroll_comment_outline_b=2131232457;
    public static int ic_stroll_comment_photo=2131232458;
    public static int ic_stroll_expose_count=2131232459;
    public static int ic_stroll_favor_landpage=2131232460;
    public static int ic_stroll_favor_on_landpage=2131232461;
    public static int ic_stroll_favor_on_outline_b=2131232462;
    public static int ic_stroll_favor_outline_b=2131232463;
    public static int ic_stroll_feed_exposed_comment_photo=2131232464;
    public static int ic_stroll_feed_guide_arrow=2131232465;
    public static int ic_stroll_friend_status_add=2131232466;
    public static int ic_stroll_friend_status_waiting=2131232467;
    public static int ic_stroll_friend_status_waiting_immersive=2131232468;
    /**
     * The heart fields form six separate values, 2131232469 to 2131232474. The _landpage, _outline
     * and _outline_b names differ only by suffix but never share a number.
     */
    public static int ic_stroll_heart_on_landpage=2131232469;
    public static int ic_stroll_heart_outline=2131232470;
    public static int ic_stroll_heart_outline_b=2131232471;
    public static int ic_stroll_heart_praised_landpage=2131232472;
    public static int ic_stroll_heart_praised_outline=2131232473;
    public static int ic_stroll_heart_praised_outline_b=2131232474;
    public static int ic_stroll_hot_feed=2131232475;
    public static int ic_stroll_item_share=2131232476;
    public static int ic_stroll_item_share_b=2131232477;
    public static int ic_stroll_message=2131232478;
    public static int ic_stroll_newbie_step1_arrow=2131232479;
    public static int ic_stroll_newbie_step1_gesture=2131232480;
    public static int ic_stroll_newbie_step1_next=2131232481;
    public static int ic_stroll_newbie_step1_tip=2131232482;
    /**
     * This step2 field is spelled gestrue while the step1 field above uses gesture. References
     * must match each declared spelling exactly, or compilation fails.
     */
    public static int ic_stroll_newbie_step2_gestrue=2131232483;
    public static int ic_stroll_newbie_step2_public=2131232484;
    public static int ic_stroll_newbie_step2_tip=2131232485;
    public static int ic_stroll_post_detail_location=2131232486;
    public static int ic_stroll_post_grid_like=2131232487;
    public static int ic_stroll_post_grid_unlike=2131232488;
    public static int ic_stroll_profile_edit=2131232489;
    public static int ic_stroll_profile_go_chat=2131232490;
    public static int ic_stroll_profile_history=2131232491;
    public static int ic_stroll_profile_setting=2131232492;
    /**
     * The six ic_stroll_publish_ fields hold consecutive numbers, 2131232493 for delete through
     * 2131232498 for success_check.
     */
    public static int ic_stroll_publish_delete=2131232493;
    public static int ic_stroll_publish_failure=2131232494;
    public static int ic_stroll_publish_location=2131232495;
    public static int ic_stroll_publish_main=2131232496;
    public static int ic_stroll_publish_retry=2131232497;
    public static int ic_stroll_publish_success_check=2131232498;
    /**
     * The eleven ic_stroll_share_ fields run consecutively from 2131232499 (contact) to 2131232509
     * (weibo).
     */
    public static int ic_stroll_share_contact=2131232499;
    public static int ic_stroll_share_delete=2131232500;
    public static int ic_stroll_share_dislike=2131232501;
    public static int ic_stroll_share_link=2131232502;
    public static int ic_stroll_share_moments=2131232503;
    public static int ic_stroll_share_qq=2131232504;
    public static int ic_stroll_share_qzone=2131232505;
    public static int ic_stroll_share_report=2131232506;
    public static int ic_stroll_share_wechat=2131232507;
    public static int ic_stroll_share_wechat_moments=2131232508;
    public static int ic_stroll_share_weibo=2131232509;
    public static int ic_stroll_tab_indicator=2131232510;
    public static int ic_stroll_video_detail_location=2131232511;
    public static int ic_stroll_video_immersive_ai_mark=2131232512;
    public static int ic_stroll_video_immersive_arrow_left=2131232513;
    public static int ic_stroll_video_tag=2131232514;
    public static int ic_stroll_video_tag_small=2131232515;
    /**
     * This is the only field here with the progress_ prefix.
     */
    public static int progress_stroll_publish_red=2131233144;
    /**
     * The six selector_stroll_ fields are consecutive, 2131233249 to 2131233254. The four
     * popup_item entries differ only by the bottom, middle, single and top suffixes.
     */
    public static int selector_stroll_comment_item=2131233249;
    public static int selector_stroll_comment_popup_item_bottom=2131233250;
    public static int selector_stroll_comment_popup_item_middle=2131233251;
    public static int selector_stroll_comment_popup_item_single=2131233252;
    public static int selector_stroll_comment_popup_item_top=2131233253;
    public static int selector_stroll_comment_send_button=2131233254;
    /**
     * The three shape_bg_friend_status_ fields run 2131233299 to 2131233301. The chat and
     * chat_immersive entries are distinct values.
     */
    public static int shape_bg_friend_status_add=2131233299;
    public static int shape_bg_friend_status_chat=2131233300;
    public static int shape_bg_friend_status_chat_immersive=2131233301;
    /**
     * These three shape_stroll_ fields are consecutive again, 2131233490 to 2131233492.
     */
    public static int shape_stroll_profile_tab_indicator=2131233490;
    public static int shape_stroll_video_immersive_bottom_shadow=2131233491;
    public static int shape_stroll_video_immersive_top_shadow=2131233492;
    /**
     * This field holds the largest number in the class and is its only name starting with stroll_.
     */
    public static int stroll_post_visit_history_time_cover_bg=2131233559;
    /**
     * Private and empty, so the class cannot be instantiated from outside.
     */
    private R$drawable() {
    }
}
