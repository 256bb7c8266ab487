/*
 * Maps layout resource names of the voip package to integer IDs, with the same public static
 * non-final fields and private constructor as the other R$ classes here.
 */
package com.jaltabex.lxy.voip;

public final class R$layout {
  public static int activity_video_call_group = 2131558563;

  public static int activity_video_call_single = 2131558564;

  /**
   * The seven layout_video_call_* entries hold consecutive values, 2131559224 through 2131559230.
   */
  public static int layout_video_call_bottom = 2131559224;

  public static int layout_video_call_dialog = 2131559225;

  public static int layout_video_call_group_bottom = 2131559226;

  public static int layout_video_call_group_channel_view = 2131559227;

  public static int layout_video_call_group_inviter_view = 2131559228;

  public static int layout_video_call_group_title_view = 2131559229;

  public static int layout_video_call_userinfo_view = 2131559230;

  public static int manychats_activity_video_call_group_selection = 2131559423;

  public static int manychats_layout_toolbar = 2131559425;

  public static int manychats_video_call_group_user_list = 2131559426;

  /**
   * video_call_group_inviter_item and video_call_group_item are adjacent, at 2131559628 and
   * 2131559629.
   */
  public static int video_call_group_inviter_item = 2131559628;

  public static int video_call_group_item = 2131559629;

  public static int voip_layout_float_view = 2131559643;

  private R$layout() {}
}
