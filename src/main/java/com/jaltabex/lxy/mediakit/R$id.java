/*
 * Lists the module's view ID resources as static int fields, one per name. The names follow ASCII
 * order, in which capital letters and digits sort before the underscore, and the values increase
 * strictly down the list, so no two IDs here are equal. Because the fields are not final, a view's
 * ID must be compared against them with if-else tests rather than switch case labels, which
 * require constants.
 */
package com.jaltabex.lxy.mediakit;

public final class R$id {
    public static int action_button = 2131361883;
    public static int activity_camera = 2131361925;
    /**
     * The four activity_crop_ IDs are consecutive, from 2131361927 through 2131361930, matching
     * their name order.
     */
    public static int activity_crop_btn_cancel = 2131361927;
    public static int activity_crop_btn_sure = 2131361928;
    public static int activity_crop_crop_view = 2131361929;
    public static int activity_crop_layout_operate = 2131361930;
    public static int activity_play_seek_bar = 2131361933;
    public static int adcontainer = 2131361943;
    public static int album_solo_image = 2131362001;
    public static int album_solo_title = 2131362002;
    public static int always = 2131362013;
    public static int bottomContainer = 2131362166;
    public static int bottomContainerMoment = 2131362167;
    /**
     * btn_check, btn_continue, btn_open_file and btn_stop are not consecutive (2131362260,
     * 2131362265, 2131362293, 2131362311), so a shared prefix says nothing about how far apart the
     * values are.
     */
    public static int btn_check = 2131362260;
    public static int btn_continue = 2131362265;
    public static int btn_open_file = 2131362293;
    public static int btn_stop = 2131362311;
    public static int camera_control_layout = 2131362350;
    public static int camera_imageview = 2131362354;
    public static int camera_record_button = 2131362356;
    public static int changing = 2131362432;
    public static int check_image = 2131362458;
    public static int check_image_area = 2131362459;
    public static int close = 2131362635;
    public static int close_video = 2131362638;
    public static int container = 2131362692;
    public static int content_view = 2131362723;
    public static int cover = 2131362756;
    public static int crop_image = 2131362768;
    public static int crop_overlay = 2131362769;
    public static int currentPosition = 2131362770;
    public static int date_text = 2131362787;
    public static int desTv = 2131362809;
    /**
     * The five download_ IDs form the unbroken range 2131362879 to 2131362883.
     */
    public static int download_container = 2131362879;
    public static int download_file_area = 2131362880;
    public static int download_progress_message = 2131362881;
    public static int download_stop = 2131362882;
    public static int download_text = 2131362883;
    /**
     * edit, editVideo, editVideoTips and edit_moment show the ASCII rule: the capital V sorts
     * before the underscore, which gives 2131362903, 2131362904 and 2131362905, and then
     * 2131362910.
     */
    public static int edit = 2131362903;
    public static int editVideo = 2131362904;
    public static int editVideoTips = 2131362905;
    public static int edit_moment = 2131362910;
    public static int empty_view = 2131362938;
    public static int expiredLayout = 2131363025;
    public static int file_detail = 2131363079;
    /**
     * The file_ IDs from file_folder_pick_bg_view at 2131363082 to file_type_indicator_image at
     * 2131363089 are consecutive, except that 2131363085 is absent between file_folder_pick_list
     * and file_list_view.
     */
    public static int file_folder_pick_bg_view = 2131363082;
    public static int file_folder_pick_layout = 2131363083;
    public static int file_folder_pick_list = 2131363084;
    public static int file_list_view = 2131363086;
    public static int file_name = 2131363087;
    public static int file_type_gif = 2131363088;
    public static int file_type_indicator_image = 2131363089;
    public static int flash_icon = 2131363122;
    public static int flash_layout = 2131363123;
    public static int flash_title = 2131363124;
    /**
     * folder_image through folder_picked_image take every value from 2131363131 to 2131363139,
     * nine IDs in a row.
     */
    public static int folder_image = 2131363131;
    public static int folder_image_layout = 2131363132;
    public static int folder_item_count_text = 2131363133;
    public static int folder_name_text = 2131363134;
    public static int folder_pick_arrow = 2131363135;
    public static int folder_pick_btn = 2131363136;
    public static int folder_pick_cancel = 2131363137;
    public static int folder_pick_title = 2131363138;
    public static int folder_picked_image = 2131363139;
    public static int global_background = 2131363218;
    public static int image = 2131363493;
    public static int image_camera = 2131363506;
    public static int image_item = 2131363513;
    public static int inline_player_container = 2131363569;
    public static int iv_back = 2131363704;
    public static int iv_photo = 2131363804;
    public static int ll_camera = 2131364039;
    public static int lyt_none_net = 2131364129;
    public static int mask = 2131364197;
    /**
     * The six media_folder_pick_ IDs and media_grid_view run unbroken from 2131364230 to
     * 2131364236.
     */
    public static int media_folder_pick_area = 2131364230;
    public static int media_folder_pick_arrow = 2131364231;
    public static int media_folder_pick_bg_view = 2131364232;
    public static int media_folder_pick_btn = 2131364233;
    public static int media_folder_pick_layout = 2131364234;
    public static int media_folder_pick_list = 2131364235;
    public static int media_grid_view = 2131364236;
    public static int menu_more = 2131364263;
    public static int menu_save = 2131364268;
    public static int more_pics_btn = 2131364376;
    public static int my_qrcode_layout = 2131364415;
    public static int never = 2131364568;
    public static int no_file = 2131364600;
    public static int not_open_tips = 2131364611;
    public static int ok = 2131364662;
    public static int open_file_area = 2131364671;
    public static int originSizeTv = 2131364690;
    public static int photoview = 2131364777;
    public static int pick_video_tips = 2131364793;
    public static int playBtn = 2131364799;
    public static int playLayout = 2131364800;
    public static int progress_bar = 2131364892;
    public static int prsbar = 2131364904;
    public static int recommend_poster = 2131364953;
    /**
     * result_btn_layout, result_image, result_text and result_tip hold 2131365016 to 2131365019 in
     * a row.
     */
    public static int result_btn_layout = 2131365016;
    public static int result_image = 2131365017;
    public static int result_text = 2131365018;
    public static int result_tip = 2131365019;
    public static int revert = 2131365025;
    public static int rl_flash_layout = 2131365059;
    /**
     * root comes before rootView because a shorter name that is a prefix of a longer one sorts
     * first. The same holds for toolbar, toolbar1 and toolbar_area, at 2131365661, 2131365662 and
     * 2131365665.
     */
    public static int root = 2131365074;
    public static int rootView = 2131365075;
    public static int scanner = 2131365125;
    public static int scanner_target_view = 2131365126;
    /**
     * scrollContentView sorts before scrollView because C comes before V, and its value,
     * 2131365129, is the lower of the two.
     */
    public static int scrollContentView = 2131365129;
    public static int scrollView = 2131365132;
    public static int status_downloading = 2131365363;
    public static int sub_title_text = 2131365404;
    public static int swap = 2131365421;
    public static int thumb_image = 2131365609;
    public static int thumb_text = 2131365611;
    public static int title_text = 2131365655;
    public static int toolbar = 2131365661;
    public static int toolbar1 = 2131365662;
    public static int toolbar_area = 2131365665;
    public static int totalLength = 2131365696;
    public static int tv_action = 2131365793;
    /**
     * videoViewLayout, at 2131366220, sorts ahead of every video_ name because of its capital V.
     */
    public static int videoViewLayout = 2131366220;
    public static int video_duration = 2131366229;
    public static int video_history_image = 2131366234;
    public static int video_history_item_container = 2131366235;
    public static int video_play = 2131366238;
    public static int video_thumbnail = 2131366243;
    public static int viewpager = 2131366282;
    /**
     * zxscanlib_camera is last by name and holds the largest value in the class, 2131366936.
     */
    public static int zxscanlib_camera = 2131366936;

    /**
     * This private constructor is the only constructor, so no instance of R$id can be created
     * outside the class.
     */
    private R$id() {
    }
}
