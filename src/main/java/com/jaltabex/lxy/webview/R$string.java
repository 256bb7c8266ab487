/*
 * Holds string resource identifiers as static non-final ints for dialog, menu, sharing, browser
 * and load-failure texts; the private constructor prevents instances.
 */
package com.jaltabex.lxy.webview;

public final class R$string {
  public static int dialog_confirm = 0x7f1302ca;

  public static int download_by_system_browser = 0x7f1302ee;

  public static int message_menu_forward_to_friends = 0x7f130588;

  public static int mini_program_load_failed_content = 0x7f1305c3;

  public static int mini_program_load_failed_title = 0x7f1305c4;

  /**
   * This value differs from both R$id.share_to_friend and string_share_to_friend below, so similar
   * names do not share a value and each lookup must use the exact name and class.
   */
  public static int share_to_friend = 0x7f13099e;

  public static int share_to_moment = 0x7f13099f;

  public static int string_complaint = 0x7f130a5e;

  public static int string_copied_to_clipboard = 0x7f130a62;

  public static int string_copy_url = 0x7f130a63;

  public static int string_invalid_browser = 0x7f130a82;

  public static int string_menu_more = 0x7f130a87;

  public static int string_moments = 0x7f130ab0;

  public static int string_open_in_browser = 0x7f130ac1;

  public static int string_refresh = 0x7f130adc;

  public static int string_share_2_moments = 0x7f130aff;

  public static int string_share_to_friend = 0x7f130b05;

  private R$string() {}
}
