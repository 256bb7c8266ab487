/*
 * Integer identifiers of thirteen string resources, one static field each; the private constructor
 * prevents instances.
 */
package com.jaltabex.lxy.webplugin;

public final class R$string {
  /**
   * The values rise by exactly one from field to field, running from web_share_app_not_installed
   * to web_share_title.
   */
  public static int web_share_app_not_installed = 2131954985;

  public static int web_share_app_open_failed = 2131954986;

  public static int web_share_channel_moments = 2131954987;

  public static int web_share_channel_qq = 2131954988;

  public static int web_share_channel_qzone = 2131954989;

  public static int web_share_channel_title = 2131954990;

  public static int web_share_channel_wechat = 2131954991;

  public static int web_share_channel_weibo = 2131954992;

  public static int web_share_chat = 2131954993;

  public static int web_share_copy_link = 2131954994;

  public static int web_share_copy_success = 2131954995;

  public static int web_share_moments = 2131954996;

  public static int web_share_title = 2131954997;

  private R$string() {}
}
