/*
 * Holds resource IDs for layout files. LayoutInflater.inflate takes one of these IDs and builds
 * the view tree, after which IDs from R$id find views inside it. A layout ID passed where a view
 * ID is expected, or the reverse, finds nothing, because the numbers come from separate ranges of
 * resource types.
 */
package com.jaltabex.lxy.moments;

public final class R$layout {
    public static int activity_comment = 2131558477;
    public static int activity_moments_unread_message = 2131558507;
    public static int album_praise_recycler = 2131558571;
    public static int album_single_empty_content_right = 2131558572;
    /**
     * The album_single_, moments_ and timeline_ entries with matching suffixes, such as
     * multi_image_right and only_text_right, are separate files with separate IDs. Changing one
     * does not change its counterparts.
     */
    public static int album_single_multi_image_right = 2131558573;
    public static int album_single_only_text_right = 2131558574;
    public static int album_single_video_right = 2131558575;
    public static int album_single_web_right = 2131558576;
    public static int feed_image_item = 2131558632;
    public static int feed_image_item_single = 2131558633;
    public static int fragment_moments_publish = 2131558649;
    /**
     * Layouts named include_ are the kind usually pulled in with an include tag. Views in an
     * included file join the parent's tree, and an android:id set on the include tag replaces the
     * ID of the included root.
     */
    public static int include_album_single_bottom_right = 2131558680;
    public static int include_header_month = 2131558682;
    public static int include_moments_bottom_right = 2131558685;
    public static int include_moments_header = 2131558686;
    public static int include_moments_timeline_header = 2131558687;
    public static int include_timeline_bottom_right = 2131558688;
    public static int item_publish_photo_b = 2131558719;
    public static int layout_activity_moment_main = 2131558865;
    public static int layout_activity_moment_media_browser = 2131558866;
    /**
     * layout_cover_count1 to layout_cover_count4 match the countN_img sets in R$id by name only.
     * Nothing here enforces that each file declares its set, so check the layout when changing
     * either side.
     */
    public static int layout_cover_count1 = 2131558941;
    public static int layout_cover_count2 = 2131558942;
    public static int layout_cover_count3 = 2131558943;
    public static int layout_cover_count4 = 2131558944;
    public static int layout_footer_moments_unread_message = 2131558981;
    public static int layout_fragment_moment_maintab = 2131559017;
    public static int layout_fragment_moment_timeline = 2131559018;
    public static int layout_full_text = 2131559028;
    public static int layout_loading_more_footer = 2131559092;
    public static int layout_moment_msg_menu = 2131559120;
    public static int layout_moment_publish_menu = 2131559121;
    public static int layout_moment_time_line_guide_view = 2131559122;
    public static int layout_moments_detail_half = 2131559123;
    public static int layout_moments_profile_header = 2131559124;
    public static int layout_moments_publish_guide = 2131559125;
    public static int layout_popup_feed_action = 2131559132;
    public static int layout_popup_feed_action_item = 2131559133;
    public static int layout_popup_feed_delete = 2131559134;
    public static int layout_publish_chooser = 2131559140;
    public static int layout_toolbar_moment = 2131559215;
    public static int list_item_moments_publish_guide_media = 2131559351;
    public static int list_item_moments_unread_message = 2131559352;
    /**
     * Inflating a layout whose root is a merge tag needs a non-null parent and attachToRoot set to
     * true, or LayoutInflater throws. Check the root of the merge_layout_ files before changing
     * how they are inflated.
     */
    public static int merge_layout_inline_player = 2131559466;
    public static int merge_layout_story_deleted = 2131559467;
    public static int moments_comment_item = 2131559475;
    public static int moments_comment_item_reply = 2131559476;
    public static int moments_empty_content = 2131559477;
    public static int moments_footer = 2131559478;
    public static int moments_message_tips = 2131559479;
    public static int moments_multi_image_right = 2131559480;
    public static int moments_only_text_right = 2131559481;
    public static int moments_story_video = 2131559482;
    public static int moments_timeline_video = 2131559483;
    public static int moments_video = 2131559484;
    public static int moments_web_extra_info = 2131559485;
    public static int moments_web_right = 2131559486;
    public static int pop_menu_list = 2131559580;
    public static int popup_delete_comment = 2131559581;
    public static int popup_select_all = 2131559585;
    public static int timeline_multi_image_right = 2131559614;
    public static int timeline_only_text_right = 2131559615;
    public static int timeline_web_right = 2131559616;
    public static int widget_comment_box = 2131559730;

    private R$layout() {
    }
}
