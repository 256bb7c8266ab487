/*
 * Holds resource IDs for dimension values. Code turns an ID into a size through Resources, for
 * example getDimensionPixelSize, which scales the stored value for the current screen density.
 * Only the IDs live here; the sizes themselves are defined in resource files.
 */
package com.jaltabex.lxy.moments;

public final class R$dimen {
    /**
     * The font entries (big_font, middle_font, normal_font, small_font, s_small_font, nano_font,
     * title_font) are only IDs. Any ordering of sizes comes from the resource values, not from
     * these names or numbers.
     */
    public static int big_font = 2131165289;
    public static int circle_recycler_view_margin_top = 2131165305;
    public static int circle_recycler_view_overtop = 2131165306;
    public static int circle_recycler_view_refresh_icon_margin_left = 2131165307;
    public static int circle_recycler_view_refresh_icon_size = 2131165308;
    public static int circle_recycler_view_refresh_icon_size_fragment = 2131165309;
    public static int circle_recycler_view_style_switch_offset = 2131165310;
    public static int common_padding = 2131165312;
    public static int friend_album_date_font = 2131165545;
    public static int item_avatar = 2131165557;
    public static int item_padding = 2131165559;
    public static int material_menu_drawable_padding = 2131166027;
    public static int middle_font = 2131166068;
    public static int moment_item_padding = 2131166075;
    /**
     * The moments_profile_ entries share a prefix with view IDs in R$id such as
     * moments_profile_avatar. The prefix is naming only: nothing in code links a dimension ID to a
     * view ID.
     */
    public static int moments_profile_background_height = 2131166076;
    public static int moments_profile_content_start = 2131166077;
    public static int moments_profile_header_avatar_size = 2131166078;
    public static int moments_profile_header_bottom_margin = 2131166079;
    public static int moments_profile_header_horizontal_margin = 2131166080;
    public static int moments_profile_header_info_gap = 2131166081;
    public static int moments_profile_header_name_max_width = 2131166082;
    public static int moments_profile_header_name_text_size = 2131166083;
    public static int moments_profile_header_vip_margin_start = 2131166084;
    public static int moments_profile_header_vip_size = 2131166085;
    public static int nano_font = 2131166284;
    public static int normal_font = 2131166311;
    public static int s_small_font = 2131166408;
    public static int small_font = 2131166421;
    public static int timeline_horizontal_margin_left = 2131166466;
    public static int timeline_horizontal_margin_right = 2131166467;
    public static int title_font = 2131166471;
    public static int tool_bar_height = 2131166473;

    private R$dimen() {
    }
}
