/*
 * Holds drawable resource identifiers as static, non-final int fields, so they are read without an
 * instance but could also be reassigned; the private constructor stops instantiation.
 */
package com.jaltabex.lxy.webview;

public final class R$drawable {
  public static int ic_browser_close = 0x7f0804a9;

  public static int ic_browser_more = 0x7f0804aa;

  public static int ic_lzhu_browser_refresh = 0x7f0805d8;

  public static int ic_webplugin_share_contact = 0x7f08074e;

  public static int ic_webplugin_share_link = 0x7f08074f;

  public static int ic_webplugin_share_moments = 0x7f080750;

  public static int selector_web_download_btn_bg = 0x7f0809f4;

  public static int selector_web_download_item_bg = 0x7f0809f5;

  public static int selector_web_download_text_color = 0x7f0809f6;

  public static int webview_load_error_icon = 0x7f080c14;

  private R$drawable() {}
}
