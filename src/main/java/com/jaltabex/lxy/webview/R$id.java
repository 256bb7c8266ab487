/*
 * Holds view identifier constants as static non-final int fields; each name has a distinct value,
 * and the values rise in the same order as the alphabetical names.
 */
package com.jaltabex.lxy.webview;

public final class R$id {
  public static int action_textview = 0x7f0a0074;

  public static int back = 0x7f0a0136;

  public static int error_action = 0x7f0a0485;

  public static int error_icon = 0x7f0a0486;

  public static int error_title = 0x7f0a0488;

  public static int img_app_icon = 0x7f0a06c8;

  public static int img_app_selected = 0x7f0a06c9;

  public static int iv_loading = 0x7f0a07c2;

  public static int loading_indicator = 0x7f0a08e4;

  public static int lsv_content = 0x7f0a08f5;

  public static int menu_sep = 0x7f0a09ae;

  public static int phoneContainer = 0x7f0a0b96;

  public static int phone_number_edit = 0x7f0a0b9a;

  /**
   * R$string also has a field named share_to_friend, but with a different value, so a lookup must
   * use the class that matches the resource kind.
   */
  public static int share_to_friend = 0x7f0a0d7d;

  public static int share_to_moment = 0x7f0a0d7e;

  public static int text = 0x7f0a0e9f;

  public static int toolbar = 0x7f0a0f1d;

  public static int tv_always = 0x7f0a0fb3;

  public static int tv_app_name = 0x7f0a0fb7;

  public static int tv_loading = 0x7f0a1049;

  public static int tv_ones = 0x7f0a1066;

  public static int tv_title = 0x7f0a10b7;

  public static int web_module_toolbar = 0x7f0a11af;

  public static int web_module_view = 0x7f0a11b0;

  private R$id() {}
}
