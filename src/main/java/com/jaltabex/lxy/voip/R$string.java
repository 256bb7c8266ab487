/*
 * Maps string resource names of the voip package to integer IDs, read through Resources.getString
 * as VideoCallWaitingTextView does with waiting_text_number. The fields are public static and not
 * final, and the private constructor blocks instantiation.
 */
package com.jaltabex.lxy.voip;

public final class R$string {
  public static int app_name = 2131951930;

  public static int dialog_note = 2131952339;

  public static int dialog_video_call_network = 2131952344;

  public static int dialog_video_call_network_not_exist = 2131952345;

  public static int group_bar_detail_dialog_cancel = 2131952542;

  public static int group_bar_detail_dialog_join = 2131952543;

  public static int group_bar_detail_dialog_title = 2131952544;

  /**
   * The hangup_* entries run consecutively from 2131952592 to 2131952596.
   */
  public static int hangup_toast_audio_callee_refuse = 2131952592;

  public static int hangup_toast_video_callee_refuse = 2131952593;

  public static int hangup_video_call_callee_end = 2131952594;

  public static int hangup_video_call_end = 2131952595;

  public static int hangup_video_cancel = 2131952596;

  public static int invite_audio_call = 2131952694;

  public static int invite_video_call = 2131952695;

  public static int joining = 2131952700;

  /**
   * The manychats_* entries take the eleven consecutive values 2131952932 to 2131952942.
   */
  public static int manychats_alert_dialog_cancel = 2131952932;

  public static int manychats_alert_dialog_ok = 2131952933;

  public static int manychats_dialog_note = 2131952934;

  public static int manychats_dialog_video_call_network = 2131952935;

  public static int manychats_max_invited_warning = 2131952936;

  public static int manychats_selection_member_title_add = 2131952937;

  public static int manychats_selection_member_title_ok = 2131952938;

  public static int manychats_selection_member_title_select = 2131952939;

  public static int manychats_selection_member_title_start = 2131952940;

  public static int manychats_string_search = 2131952941;

  public static int manychats_video_call_group_network_disconnect = 2131952942;

  /**
   * notification_title_ringing_audio, _group and _video are adjacent, from 2131953373 to
   * 2131953375.
   */
  public static int notification_title_ringing_audio = 2131953373;

  public static int notification_title_ringing_group = 2131953374;

  public static int notification_title_ringing_video = 2131953375;

  public static int string_group_video_chat_des = 2131954303;

  public static int switch_to_audio_myself_toast = 2131954540;

  public static int switch_to_audio_toast = 2131954541;

  public static int video_call_allow_title = 2131954903;

  public static int video_call_call_later = 2131954905;

  public static int video_call_connection_toast = 2131954907;

  public static int video_call_float_allow_content = 2131954915;

  public static int video_call_hands_free = 2131954917;

  public static int video_call_hangupped = 2131954920;

  /**
   * video_call_msg_callee_busy_voip to video_call_msg_refused span 2131954923 to 2131954930.
   */
  public static int video_call_msg_callee_busy_voip = 2131954923;

  public static int video_call_msg_callee_cancelled = 2131954924;

  public static int video_call_msg_callee_no_response = 2131954926;

  public static int video_call_msg_callee_refused = 2131954927;

  public static int video_call_msg_cancelled = 2131954928;

  public static int video_call_msg_chat_duration = 2131954929;

  public static int video_call_msg_refused = 2131954930;

  public static int video_call_mute = 2131954931;

  public static int video_call_open_video = 2131954932;

  public static int video_call_tips_voice = 2131954934;

  /**
   * waiting_accept_call, waiting_for_accepting and waiting_text_number hold consecutive values,
   * 2131954979 to 2131954981.
   */
  public static int waiting_accept_call = 2131954979;

  public static int waiting_for_accepting = 2131954980;

  /**
   * VideoCallWaitingTextView loads this in its constructor and calls String.format on it with one
   * three-character string argument, ".  ", ".. " or "...". Any format specifier in the text must
   * therefore accept a string; a numeric one such as %d would throw on each tick.
   */
  public static int waiting_text_number = 2131954981;

  private R$string() {}
}
