/*
 * Maps view ID names of the voip package to integer IDs. Like the other R$ classes here, every
 * field is a public static int that is not final, and the private constructor blocks
 * instantiation. Declaration order is alphabetical, and the values rise with it, from 2131361820
 * to 2131366247.
 */
package com.jaltabex.lxy.voip;

public final class R$id {
  /**
   * accept_area, accept_btn and accept_text form one of several area/button/text triples in this
   * class; here the text value is 2131361824, not the next number after 2131361821.
   */
  public static int accept_area = 2131361820;

  public static int accept_btn = 2131361821;

  public static int accept_text = 2131361824;

  public static int action_start = 2131361906;

  /**
   * The audio_accept and audio_user_info entries hold consecutive values: 2131362054 to
   * 2131362056, then 2131362070 to 2131362073 for area, name, portrait and status.
   */
  public static int audio_accept_area = 2131362054;

  public static int audio_accept_button = 2131362055;

  public static int audio_accept_text = 2131362056;

  public static int audio_icon = 2131362061;

  public static int audio_time = 2131362069;

  public static int audio_user_info_area = 2131362070;

  public static int audio_user_info_name = 2131362071;

  public static int audio_user_info_portrait = 2131362072;

  public static int audio_user_info_status = 2131362073;

  public static int background_image = 2131362107;

  public static int center_bg = 2131362422;

  public static int ckb = 2131362606;

  public static int ckb_main = 2131362607;

  /**
   * float_audio, float_local, float_remote and float_video run consecutively from 2131363126 to
   * 2131363129.
   */
  public static int float_audio = 2131363126;

  public static int float_local = 2131363127;

  public static int float_remote = 2131363128;

  public static int float_video = 2131363129;

  /**
   * Most group_* names sit between 2131363242 and 2131363372. Each area/btn/text triple among
   * them, such as accept, hands_free and hangup, takes three consecutive values; for example,
   * hands_free is 2131363314 to 2131363316.
   */
  public static int group_accept_area = 2131363242;

  public static int group_accept_btn = 2131363243;

  public static int group_accept_text = 2131363244;

  public static int group_bottom_view = 2131363247;

  public static int group_camera_swap_btn = 2131363248;

  public static int group_channel_view = 2131363251;

  public static int group_duration_text = 2131363311;

  public static int group_global_toast_view = 2131363312;

  public static int group_hands_free_area = 2131363314;

  public static int group_hands_free_btn = 2131363315;

  public static int group_hands_free_text = 2131363316;

  public static int group_hangup_area = 2131363317;

  public static int group_hangup_btn = 2131363318;

  public static int group_hangup_text = 2131363319;

  public static int group_invite_btn = 2131363322;

  public static int group_inviter_avatar = 2131363323;

  public static int group_inviter_description_text = 2131363324;

  public static int group_inviter_icon = 2131363325;

  public static int group_inviter_name = 2131363326;

  public static int group_inviter_view = 2131363327;

  /**
   * group_item through group_joining_view are ten entries with consecutive values from 2131363328
   * to 2131363337.
   */
  public static int group_item = 2131363328;

  public static int group_item_avatar = 2131363329;

  public static int group_item_bottom_area = 2131363330;

  public static int group_item_container = 2131363331;

  public static int group_item_hide_area = 2131363332;

  public static int group_item_mute = 2131363333;

  public static int group_item_nickname = 2131363334;

  public static int group_item_talking = 2131363335;

  public static int group_item_waiting_dot = 2131363336;

  public static int group_joining_view = 2131363337;

  public static int group_open_camera_area = 2131363350;

  public static int group_open_camera_btn = 2131363351;

  public static int group_open_camera_text = 2131363352;

  public static int group_rv_room_user_info = 2131363358;

  public static int group_selection_user_listview = 2131363359;

  public static int group_silence_area = 2131363361;

  public static int group_silence_btn = 2131363362;

  public static int group_silence_text = 2131363363;

  public static int group_swap_screen_btn = 2131363364;

  public static int group_texture_view = 2131363366;

  public static int group_title_text = 2131363368;

  public static int group_title_view = 2131363369;

  public static int group_user_name = 2131363372;

  /**
   * The hands_free, hangup and silence triples without the group_ prefix mirror the group_ ones,
   * and each holds three consecutive values, such as 2131363390 to 2131363392.
   */
  public static int hands_free_area = 2131363390;

  public static int hands_free_btn = 2131363391;

  public static int hands_free_text = 2131363392;

  public static int hangup_area = 2131363399;

  public static int hangup_btn = 2131363400;

  public static int hangup_text = 2131363401;

  public static int layout_video_call_dialog_video = 2131363959;

  public static int layout_video_call_dialog_voice = 2131363960;

  public static int manychats_select_search = 2131364188;

  public static int manychats_toolbar = 2131364189;

  public static int sel_user_icon = 2131365167;

  public static int silence_area = 2131365261;

  public static int silence_btn = 2131365262;

  public static int silence_text = 2131365263;

  public static int swap_screen_btn = 2131365422;

  /**
   * The switch_audio and switch_camera triples do not use consecutive values; switch_audio runs
   * 2131365424, 2131365428, 2131365430.
   */
  public static int switch_audio_area = 2131365424;

  public static int switch_audio_button = 2131365428;

  public static int switch_audio_text = 2131365430;

  public static int switch_camera_area = 2131365433;

  public static int switch_camera_button = 2131365434;

  public static int switch_camera_text = 2131365436;

  public static int tag_video_call_single_big_texture_view = 2131365518;

  public static int texture_view_big = 2131365602;

  public static int texture_view_small = 2131365603;

  public static int tv_action = 2131365793;

  public static int tv_title = 2131366071;

  public static int tv_video_call = 2131366107;

  public static int tv_video_icon = 2131366109;

  public static int tv_vioce_call = 2131366110;

  public static int tv_voice_icon = 2131366116;

  public static int tv_warning_toast = 2131366118;

  public static int user_info_view = 2131366183;

  /**
   * user_selected_container_2rows is 2131366186, and row0 to row2 follow at 2131366187 to
   * 2131366189, so with these values rowN equals row0 + N for N from 0 to 2.
   */
  public static int user_selected_container_2rows = 2131366186;

  public static int user_selected_container_row0 = 2131366187;

  public static int user_selected_container_row1 = 2131366188;

  public static int user_selected_container_row2 = 2131366189;

  public static int video_bottom_view = 2131366224;

  public static int video_call_duration_text = 2131366225;

  public static int video_full_screen = 2131366231;

  /**
   * The video_user_info entries mirror the audio_user_info ones, with consecutive values
   * 2131366244 to 2131366247 for area, name, portrait and status.
   */
  public static int video_user_info_area = 2131366244;

  public static int video_user_info_name = 2131366245;

  public static int video_user_info_portrait = 2131366246;

  public static int video_user_info_status = 2131366247;

  private R$id() {}
}
