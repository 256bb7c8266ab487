/*
 * Maps drawable resource names in the voip package to integer IDs, in the same form as the
 * R$string IDs that VideoCallWaitingTextView passes to Resources.getString. Each field is a public
 * static int that is not final, so it can be reassigned at runtime and cannot serve as a switch
 * case label, and the private constructor blocks instantiation.
 */
package com.jaltabex.lxy.voip;

public final class R$drawable {
  /**
   * Declaration order is alphabetical by name, and the values rise with it, from 2131231288 here
   * to 2131233806 at the end.
   */
  public static int bg_float_view_center_round_bg = 2131231288;

  public static int lxy_selector_video_call_silence = 2131232876;

  public static int lxy_video_call_silence_normal = 2131232879;

  public static int lxy_video_call_voiceban_off = 2131232880;

  public static int lxy_voip_minisize_window_bg = 2131232881;

  public static int lxy_voip_minisize_window_icon = 2131232882;

  public static int lxy_voip_mizsmall_icons = 2131232883;

  /**
   * The selector_video_call_* entries hold consecutive values, 2131233259 through 2131233267, one
   * per name.
   */
  public static int selector_video_call_accept = 2131233259;

  public static int selector_video_call_dialog = 2131233260;

  public static int selector_video_call_group_switch_camera = 2131233261;

  public static int selector_video_call_hands_free = 2131233262;

  public static int selector_video_call_hangup = 2131233263;

  public static int selector_video_call_open_video = 2131233264;

  public static int selector_video_call_swap_screen = 2131233265;

  public static int selector_video_call_switch_audio_no_frame = 2131233266;

  public static int selector_video_call_switch_camera = 2131233267;

  /**
   * The four shape_video_call_* entries run consecutively from 2131233522 to 2131233525.
   */
  public static int shape_video_call_button_background_normal = 2131233522;

  public static int shape_video_call_button_background_pressed = 2131233523;

  public static int shape_video_call_dialog = 2131233524;

  public static int shape_video_call_toast_bg = 2131233525;

  public static int video_call_accept_normal = 2131233769;

  public static int video_call_accept_pressed = 2131233770;

  public static int video_call_group_camera_swap = 2131233773;

  public static int video_call_group_camera_swap_press = 2131233774;

  /**
   * dot0 through dot8 are nine entries with consecutive values 2131233775 to 2131233783, so with
   * these values dotN equals video_call_group_dot0 + N for N from 0 to 8.
   */
  public static int video_call_group_dot0 = 2131233775;

  public static int video_call_group_dot1 = 2131233776;

  public static int video_call_group_dot2 = 2131233777;

  public static int video_call_group_dot3 = 2131233778;

  public static int video_call_group_dot4 = 2131233779;

  public static int video_call_group_dot5 = 2131233780;

  public static int video_call_group_dot6 = 2131233781;

  public static int video_call_group_dot7 = 2131233782;

  public static int video_call_group_dot8 = 2131233783;

  public static int video_call_group_icon_add = 2131233784;

  public static int video_call_group_item_voice_mute = 2131233785;

  public static int video_call_group_small_screen = 2131233786;

  /**
   * voice001 to voice003 likewise run from 2131233787 to 2131233789.
   */
  public static int video_call_group_voice001 = 2131233787;

  public static int video_call_group_voice002 = 2131233788;

  public static int video_call_group_voice003 = 2131233789;

  public static int video_call_handfree_disable = 2131233790;

  public static int video_call_handfree_normal = 2131233791;

  public static int video_call_handfree_on = 2131233792;

  /**
   * Several pairs here share a stem with _normal and _pressed suffixes, and each pair holds
   * adjacent values; for example, hangup is 2131233793 and 2131233794.
   */
  public static int video_call_hangup_normal = 2131233793;

  public static int video_call_hangup_pressed = 2131233794;

  public static int video_call_open_video_normal = 2131233796;

  public static int video_call_open_video_selected = 2131233797;

  public static int video_call_swap_screen_normal = 2131233799;

  public static int video_call_swap_screen_pressed = 2131233800;

  public static int video_call_switch_audio_no_frame_normal = 2131233801;

  public static int video_call_switch_audio_no_frame_pressed = 2131233802;

  public static int video_call_switch_camera_normal = 2131233803;

  public static int video_call_switch_camera_pressed = 2131233804;

  public static int video_call_video_dialog_icon = 2131233805;

  public static int video_call_voice_dialog_icon = 2131233806;

  private R$drawable() {}
}
