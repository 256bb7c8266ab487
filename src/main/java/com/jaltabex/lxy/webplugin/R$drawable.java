/*
 * Integer identifiers of eleven drawable resources, one static field each, for Android lookups
 * such as getDrawable. The private constructor keeps the class from being instantiated, so the
 * fields are only read statically.
 */
package com.jaltabex.lxy.webplugin;

public final class R$drawable {
  public static int ic_web_auth_arrow = 2131232587;

  public static int ic_web_auth_default_logo = 2131232588;

  public static int ic_web_auth_logo = 2131232589;

  public static int ic_webplugin_share_contact = 2131232590;

  public static int ic_webplugin_share_link = 2131232591;

  public static int ic_webplugin_share_moments = 2131232592;

  public static int ic_webplugin_share_qq = 2131232593;

  public static int ic_webplugin_share_qzone = 2131232594;

  public static int ic_webplugin_share_wechat = 2131232595;

  public static int ic_webplugin_share_wechat_moments = 2131232596;

  public static int ic_webplugin_share_weibo = 2131232597;

  private R$drawable() {}
}
