/*
 * Holds the module's layout resource IDs as static int fields, in ASCII name order with values
 * rising strictly along it, and the private constructor allows no instances.
 */
package com.jaltabex.lxy.mediakit;

public final class R$layout {
    /**
     * activity_crop and activity_image_crop have distinct IDs, 2131558480 and 2131558493, and
     * layout_activity_image_crop has yet another, 2131558850.
     */
    public static int activity_crop = 2131558480;
    public static int activity_image_crop = 2131558493;
    public static int activity_lx_camera = 2131558504;
    public static int activity_photo_preview = 2131558513;
    public static int activity_photo_view = 2131558514;
    public static int activity_sight_video = 2131558531;
    public static int empty_view_file_select = 2131558620;
    public static int grid_item_media_pick = 2131558670;
    public static int grid_item_video_record = 2131558673;
    public static int item_album_solo = 2131558693;
    public static int item_photo_view = 2131558717;
    /**
     * layout_activity_file_detail and layout_activity_file_select are consecutive at 2131558841
     * and 2131558842, as are the scan_result and scanner_b layouts at 2131558878 and 2131558879.
     */
    public static int layout_activity_file_detail = 2131558841;
    public static int layout_activity_file_select = 2131558842;
    public static int layout_activity_image_crop = 2131558850;
    public static int layout_activity_media_pick = 2131558858;
    public static int layout_activity_scan_result = 2131558878;
    public static int layout_activity_scanner_b = 2131558879;
    public static int layout_list_item_file_select = 2131559080;
    public static int layout_toolbar_custom_file_select = 2131559202;
    public static int list_item_file_folder = 2131559330;
    public static int list_item_media_folder = 2131559349;
    public static int photo_view_scroll_item = 2131559579;
    public static int view_scanner = 2131559636;

    private R$layout() {
    }
}
