/*
 * Maps 82 layout names to int identifiers through public static non-final fields. Names group by
 * prefix: activity_, dialog_, fragment_, item_, layout_, popup_ and widget_. Within most prefix
 * groups the numbers are consecutive.
 */
package com.jaltabex.lxy.stroll;

public final class R$layout {
    /**
     * The fifteen activity_stroll fields run consecutively from 2131558537 to 2131558551.
     */
    public static int activity_stroll=2131558537;
    public static int activity_stroll_edit_profile=2131558538;
    public static int activity_stroll_fans=2131558539;
    public static int activity_stroll_my_follows=2131558540;
    public static int activity_stroll_my_interactions=2131558541;
    public static int activity_stroll_newbie_guide=2131558542;
    public static int activity_stroll_notice=2131558543;
    public static int activity_stroll_post_detail=2131558544;
    public static int activity_stroll_post_visit_history=2131558545;
    public static int activity_stroll_publish=2131558546;
    public static int activity_stroll_publish_media_browser=2131558547;
    public static int activity_stroll_settings=2131558548;
    public static int activity_stroll_simple_edit=2131558549;
    public static int activity_stroll_user_profile=2131558550;
    public static int activity_stroll_video_immersive=2131558551;
    /**
     * The four dialog_stroll_ fields are consecutive, 2131558613 to 2131558616.
     */
    public static int dialog_stroll_comment_detail=2131558613;
    public static int dialog_stroll_media_comment=2131558614;
    public static int dialog_stroll_share=2131558615;
    public static int dialog_stroll_share_channel=2131558616;
    /**
     * The twelve fragment_stroll fields run from 2131558655 to 2131558666 without gaps.
     */
    public static int fragment_stroll=2131558655;
    public static int fragment_stroll_category_page=2131558656;
    public static int fragment_stroll_explore_page=2131558657;
    public static int fragment_stroll_follow_page=2131558658;
    public static int fragment_stroll_my_comments=2131558659;
    public static int fragment_stroll_my_favorites=2131558660;
    public static int fragment_stroll_my_likes=2131558661;
    public static int fragment_stroll_notice_comments=2131558662;
    public static int fragment_stroll_notice_follows=2131558663;
    public static int fragment_stroll_notice_likes=2131558664;
    public static int fragment_stroll_post_visit_history=2131558665;
    public static int fragment_stroll_profile_posts=2131558666;
    /**
     * The 39 item_stroll_ fields are consecutive from 2131558759 to 2131558797, one number per
     * name.
     */
    public static int item_stroll_ad_slot=2131558759;
    public static int item_stroll_all_recommend=2131558760;
    public static int item_stroll_category_tab=2131558761;
    public static int item_stroll_comment_expand=2131558762;
    public static int item_stroll_comment_load_more=2131558763;
    public static int item_stroll_comment_media=2131558764;
    public static int item_stroll_comment_popup_menu=2131558765;
    public static int item_stroll_comment_post_header=2131558766;
    public static int item_stroll_comment_reply=2131558767;
    public static int item_stroll_comment_root=2131558768;
    public static int item_stroll_comment_selected_media=2131558769;
    public static int item_stroll_comment_state=2131558770;
    public static int item_stroll_edit_profile_field=2131558771;
    public static int item_stroll_explore_activity_banner=2131558772;
    public static int item_stroll_guide_entry=2131558773;
    /**
     * item_stroll_image_grid and item_stroll_image_grid_b are separate values, 2131558774 and
     * 2131558775. The same holds for item_stroll_post_b and item_stroll_post_video_b below.
     */
    public static int item_stroll_image_grid=2131558774;
    public static int item_stroll_image_grid_b=2131558775;
    public static int item_stroll_image_pager=2131558776;
    public static int item_stroll_interaction_grid=2131558777;
    public static int item_stroll_my_comment=2131558778;
    public static int item_stroll_my_comment_media=2131558779;
    public static int item_stroll_my_follow=2131558780;
    public static int item_stroll_notice_comment=2131558781;
    public static int item_stroll_notice_comment_like=2131558782;
    public static int item_stroll_notice_follow=2131558783;
    public static int item_stroll_notice_like=2131558784;
    public static int item_stroll_popup_more_options=2131558785;
    public static int item_stroll_post_b=2131558786;
    public static int item_stroll_post_grid=2131558787;
    public static int item_stroll_post_video_b=2131558788;
    /**
     * The end, error and loading history entries are three consecutive values, 2131558789 to
     * 2131558791.
     */
    public static int item_stroll_post_visit_history_end=2131558789;
    public static int item_stroll_post_visit_history_error=2131558790;
    public static int item_stroll_post_visit_history_loading=2131558791;
    public static int item_stroll_publish_photo=2131558792;
    public static int item_stroll_publish_pic=2131558793;
    public static int item_stroll_recommend=2131558794;
    public static int item_stroll_recommend_card=2131558795;
    public static int item_stroll_share_recent=2131558796;
    public static int item_stroll_video_immersive_page=2131558797;
    /**
     * The first two layout_ fields are isolated values. The remaining seven layout_stroll_ fields
     * are consecutive, 2131559176 to 2131559182.
     */
    public static int layout_fragment_stroll_like_anim=2131559024;
    public static int layout_media_browser_portrait_overlay=2131559106;
    public static int layout_stroll_category_tab=2131559176;
    public static int layout_stroll_feed_comment_sheet_host=2131559177;
    public static int layout_stroll_main_tab_item=2131559178;
    public static int layout_stroll_main_tab_layout=2131559179;
    public static int layout_stroll_post_detail_content=2131559180;
    public static int layout_stroll_profile_header=2131559181;
    public static int layout_stroll_publish_progress_card=2131559182;
    /**
     * The two popup_stroll_ fields are consecutive, 2131559586 and 2131559587.
     */
    public static int popup_stroll_comment_menu=2131559586;
    public static int popup_stroll_more_options=2131559587;
    /**
     * This is the only widget_ field in the class.
     */
    public static int widget_stroll_friend_status_button=2131559731;
    /**
     * Private and empty, so the class cannot be instantiated from outside.
     */
    private R$layout() {
    }
}
