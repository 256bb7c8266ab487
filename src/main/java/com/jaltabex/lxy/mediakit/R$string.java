/*
 * Lists the module's string resource IDs as static int fields, one per name. The names are in
 * ASCII order and the values rise strictly along it, so every ID here is distinct. The fields hold
 * only IDs, not text; the text is obtained by passing an ID to a Context or Resources getString
 * call.
 */
package com.jaltabex.lxy.mediakit;

public final class R$string {
    public static int access_error = 2131951658;
    public static int audio_file_broken = 2131951941;
    public static int camera_record = 2131951987;
    public static int camera_take_picture = 2131951988;
    public static int can_not_pick_video = 2131951989;
    /**
     * The four chat_item_menu_ IDs are not a full run: 2131952007 to 2131952009 are consecutive,
     * and then chat_item_menu_save jumps to 2131952012.
     */
    public static int chat_item_menu_create_contact = 2131952007;
    public static int chat_item_menu_dial = 2131952008;
    public static int chat_item_menu_edit_contact = 2131952009;
    public static int chat_item_menu_save = 2131952012;
    /**
     * click_start and click_stop sit next to each other at 2131952195 and 2131952196.
     */
    public static int click_start = 2131952195;
    public static int click_stop = 2131952196;
    public static int copy_success = 2131952298;
    /**
     * crop__pick_error, crop__saving and crop__wait take 2131952304 to 2131952306, and
     * current_month and current_week follow at 2131952309 and 2131952310.
     */
    public static int crop__pick_error = 2131952304;
    public static int crop__saving = 2131952305;
    public static int crop__wait = 2131952306;
    public static int current_month = 2131952309;
    public static int current_week = 2131952310;
    public static int default_response_error = 2131952321;
    public static int dialog_confirm = 2131952330;
    public static int download_percent = 2131952367;
    public static int downloading_video_before_forward = 2131952370;
    /**
     * Sixteen file_ strings, from file_detail_activity_continue_download at 2131952469 to
     * file_select_reach_limit at 2131952484, fill every value in between with no gap.
     */
    public static int file_detail_activity_continue_download = 2131952469;
    public static int file_detail_activity_open_file = 2131952470;
    public static int file_detail_activity_open_file_message = 2131952471;
    public static int file_detail_activity_title = 2131952472;
    public static int file_detail_download_pause = 2131952473;
    public static int file_detail_download_progress_message = 2131952474;
    public static int file_detail_downloaded = 2131952475;
    public static int file_detail_downloaded_md5_error = 2131952476;
    public static int file_detail_forward = 2131952477;
    public static int file_detail_no_res = 2131952478;
    public static int file_dir_empty = 2131952479;
    public static int file_save_to_dir = 2131952480;
    public static int file_select_activity_send = 2131952481;
    public static int file_select_activity_send_with_number = 2131952482;
    public static int file_select_reach_length_limit = 2131952483;
    public static int file_select_reach_limit = 2131952484;
    public static int folder = 2131952498;
    /**
     * The four gif_filter_ IDs run from 2131952527 to 2131952530 in name order.
     */
    public static int gif_filter_large = 2131952527;
    public static int gif_filter_not_exit = 2131952528;
    public static int gif_filter_size_too_large = 2131952529;
    public static int gif_filter_unsupport = 2131952530;
    public static int ignore_add_contact_request = 2131952646;
    public static int image_download_origin = 2131952647;
    public static int image_load_fail_404 = 2131952652;
    public static int input_fragment_grid_item_sight_undo = 2131952676;
    public static int loading_qrcode = 2131952731;
    public static int manychats_waiting_text_number = 2131952943;
    public static int media_folder_item_count = 2131952966;
    public static int menu_scan_qrcode = 2131953021;
    /**
     * The message_menu_ IDs have gaps (2131953029, 2131953031, 2131953032 and 2131953036), so
     * neighbors by name are not neighbors by value.
     */
    public static int message_menu_copy = 2131953029;
    public static int message_menu_forward = 2131953031;
    public static int message_menu_forward_to_friends = 2131953032;
    public static int message_menu_save_video = 2131953036;
    public static int message_revoke_default_des = 2131953052;
    public static int network_exception_title = 2131953287;
    public static int no_qrcode_in_image = 2131953317;
    public static int open_file_failed = 2131953446;
    public static int open_file_title = 2131953447;
    /**
     * photo_grid_all through photo_grid_preview_number fill 2131953702 to 2131953706. 2131953707
     * is then skipped before the next run starts at 2131953708.
     */
    public static int photo_grid_all = 2131953702;
    public static int photo_grid_all_image = 2131953703;
    public static int photo_grid_all_video = 2131953704;
    public static int photo_grid_preview = 2131953705;
    public static int photo_grid_preview_number = 2131953706;
    /**
     * The five photo_preview_ IDs run unbroken from 2131953708 to 2131953712.
     */
    public static int photo_preview_image_size = 2131953708;
    public static int photo_preview_image_size_num = 2131953709;
    public static int photo_preview_video_edit = 2131953710;
    public static int photo_preview_video_edit_moment = 2131953711;
    public static int photo_preview_video_moment_tips = 2131953712;
    public static int qr_code_result = 2131953736;
    public static int save_to_dir = 2131953886;
    public static int save_to_phone = 2131953887;
    public static int save_video_to_dir = 2131953889;
    /**
     * scan_code_message, scan_net_check and scan_net_unavailable are consecutive from 2131953890
     * to 2131953892, right after save_video_to_dir at 2131953889.
     */
    public static int scan_code_message = 2131953890;
    public static int scan_net_check = 2131953891;
    public static int scan_net_unavailable = 2131953892;
    public static int select_from_album = 2131953915;
    public static int send_file_delete = 2131953928;
    public static int send_image_file_delete = 2131953930;
    public static int send_video_again = 2131953945;
    public static int settings_portrait = 2131954049;
    public static int string_scan_des = 2131954402;
    public static int string_use = 2131954450;
    public static int take_video_failed = 2131954559;
    public static int tap_to_send = 2131954563;
    /**
     * title_flash_close and title_flash_open are adjacent at 2131954642 and 2131954643, while
     * title_my_qr_code skips to 2131954645.
     */
    public static int title_flash_close = 2131954642;
    public static int title_flash_open = 2131954643;
    public static int title_my_qr_code = 2131954645;
    public static int update_install_dialog_title = 2131954853;
    /**
     * The video_ strings from video_cancel_crop at 2131954940 to video_des_downloading at
     * 2131954944 are consecutive. 2131954945 is skipped, and video_filter_large to
     * video_filter_unsupport continue from 2131954946 to 2131954951.
     */
    public static int video_cancel_crop = 2131954940;
    public static int video_crop_des = 2131954941;
    public static int video_crop_fail = 2131954942;
    public static int video_des_delete = 2131954943;
    public static int video_des_downloading = 2131954944;
    public static int video_filter_large = 2131954946;
    public static int video_filter_long = 2131954947;
    public static int video_filter_not_exit = 2131954948;
    public static int video_filter_short = 2131954949;
    public static int video_filter_size_too_large = 2131954950;
    public static int video_filter_unsupport = 2131954951;
    /**
     * video_max and video_min are adjacent at 2131954954 and 2131954955, and video_ready_to_crop
     * closes the class with its largest value, 2131954962.
     */
    public static int video_max = 2131954954;
    public static int video_min = 2131954955;
    public static int video_play_fail = 2131954960;
    public static int video_play_fail_content = 2131954961;
    public static int video_ready_to_crop = 2131954962;

    private R$string() {
    }
}
