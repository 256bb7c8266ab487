/*
 * Integer identifiers of four layout resources, read statically; the class cannot be instantiated.
 */
package com.jaltabex.lxy.webplugin;

public final class R$layout {
  public static int dialog_web_auth_code = 2131558617;

  public static int dialog_web_share_channel = 2131558618;

  public static int dialog_web_share_link = 2131558619;

  public static int item_web_share_recent = 2131558807;

  private R$layout() {}
}
