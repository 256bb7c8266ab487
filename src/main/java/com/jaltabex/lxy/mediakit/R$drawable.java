/*
 * Gives each drawable resource of the module a static int ID field, listed in ASCII name order
 * with values that rise strictly along it. The fields are not final, so they are not compile-time
 * constants: they cannot serve as switch case labels or annotation values, and every read takes
 * the field's value at run time. The private constructor keeps the class from being instantiated
 * outside itself.
 */
package com.jaltabex.lxy.mediakit;

public final class R$drawable {
    /**
     * The three download button IDs are consecutive, from 2131231129 to 2131231131, with the
     * normal and pressed names coming just before the selector.
     */
    public static int background_button_download_normal = 2131231129;
    public static int background_button_download_pressed = 2131231130;
    public static int background_button_download_selector = 2131231131;
    public static int bg_album_blur = 2131231259;
    public static int bg_btn_media_pick = 2131231265;
    public static int bg_camera_pick_picture = 2131231266;
    public static int bg_media_pick_folder = 2131231335;
    public static int btn_more_pics = 2131231471;
    public static int crop_handle_left = 2131231522;
    public static int file_deatil_progress_bg = 2131231748;
    public static int focus_icon = 2131231749;
    public static int ic_btn_stop = 2131231915;
    /**
     * The five ic_camera_ IDs run consecutively from 2131231934 to 2131231938.
     */
    public static int ic_camera_arrow = 2131231934;
    public static int ic_camera_normal = 2131231935;
    public static int ic_camera_ok = 2131231936;
    public static int ic_camera_revert = 2131231937;
    public static int ic_camera_swap = 2131231938;
    public static int ic_exoplayer = 2131232066;
    /**
     * The ic_file_ entries form an unbroken run from 2131232087 for ic_file_apk to 2131232107 for
     * ic_file_zip. ic_flash_close and ic_flash_open continue it at 2131232108 and 2131232109, so
     * no other drawable ID can fall inside that range.
     */
    public static int ic_file_apk = 2131232087;
    public static int ic_file_excel = 2131232088;
    public static int ic_file_expired = 2131232089;
    public static int ic_file_ext = 2131232090;
    public static int ic_file_folder_album = 2131232091;
    public static int ic_file_folder_chatfile = 2131232092;
    public static int ic_file_folder_storage = 2131232093;
    public static int ic_file_ios = 2131232094;
    public static int ic_file_mp4 = 2131232095;
    public static int ic_file_music = 2131232096;
    public static int ic_file_pdf = 2131232097;
    public static int ic_file_pic = 2131232098;
    public static int ic_file_ppt = 2131232099;
    public static int ic_file_psd = 2131232100;
    public static int ic_file_save = 2131232101;
    public static int ic_file_select_arrow = 2131232102;
    public static int ic_file_select_close = 2131232103;
    public static int ic_file_txt = 2131232104;
    public static int ic_file_unknown = 2131232105;
    public static int ic_file_word = 2131232106;
    public static int ic_file_zip = 2131232107;
    public static int ic_flash_close = 2131232108;
    public static int ic_flash_open = 2131232109;
    public static int ic_gif = 2131232115;
    public static int ic_media_pick_right = 2131232226;
    public static int ic_pic_expired = 2131232315;
    public static int ic_qrcode = 2131232340;
    public static int ic_triangle = 2131232549;
    public static int ic_triangle_pressed = 2131232550;
    /**
     * ic_video through ic_video_control_bg_top take 2131232566 to 2131232569, but
     * ic_video_play_cloesd jumps to 2131232576, so neighboring names do not guarantee neighboring
     * values.
     */
    public static int ic_video = 2131232566;
    public static int ic_video_add = 2131232567;
    public static int ic_video_control_bg_bottom = 2131232568;
    public static int ic_video_control_bg_top = 2131232569;
    public static int ic_video_play_cloesd = 2131232576;
    public static int icon_back_arrow_white_normal = 2131232623;
    public static int icon_top_arrow_simple_media_pick = 2131232732;
    public static int image_nophoto = 2131232748;
    public static int img_recommend_poster = 2131232781;
    public static int input_add_icon_wenjian = 2131232786;
    public static int list_item_divider_with_file = 2131232815;
    public static int media_folder_bg = 2131232919;
    /**
     * scanner_bar and the four scanner corner IDs occupy 2131233170 to 2131233174, and the
     * vertical scrollbar thumb comes right after at 2131233175.
     */
    public static int scanner_bar = 2131233170;
    public static int scanner_left_bottom = 2131233171;
    public static int scanner_left_top = 2131233172;
    public static int scanner_right_bottom = 2131233173;
    public static int scanner_right_top = 2131233174;
    public static int scrollbar_vertical_thumb = 2131233175;
    public static int selector_btn_send_magic = 2131233188;
    public static int selector_folder_item_background = 2131233199;
    public static int shape_file_select_bg = 2131233352;
    public static int shape_file_selector_bg = 2131233353;
    public static int shape_picture_preview_border = 2131233428;
    public static int shape_settings_pressed_background = 2131233463;
    public static int shape_white_bottom_round_corner_16dp = 2131233531;
    public static int sight_delete = 2131233546;
    /**
     * These four soft_ rectangle IDs, 2131233547 to 2131233550, share their color words with the
     * R$color fields but hold different values, so a drawable ID here cannot stand in for a color
     * ID.
     */
    public static int soft_blue_rectangle = 2131233547;
    public static int soft_green_rectangle = 2131233548;
    public static int soft_red_rectangle = 2131233549;
    public static int soft_yellow_rectangle = 2131233550;
    public static int video_history_item_background = 2131233809;
    public static int video_record_background = 2131233811;

    private R$drawable() {
    }
}
