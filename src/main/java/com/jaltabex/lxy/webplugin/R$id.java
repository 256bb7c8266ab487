/*
 * Integer view identifiers for lookups such as findViewById, one static field each with no value
 * repeated. The private constructor keeps the class from being instantiated.
 */
package com.jaltabex.lxy.webplugin;

public final class R$id {
  /**
   * Fields are listed in ascending order of name, with uppercase letters sorting before
   * underscores as in itemChat before itemCopyLink, and their values rise in the same order.
   */
  public static int btn_allow = 2131362250;

  public static int btn_deny = 2131362267;

  public static int header = 2131363411;

  public static int itemChat = 2131363607;

  public static int itemCopyLink = 2131363608;

  public static int itemMoments = 2131363611;

  public static int itemQQ = 2131363612;

  public static int itemQZone = 2131363613;

  public static int itemWechatFriend = 2131363616;

  public static int itemWechatMoments = 2131363617;

  public static int itemWeibo = 2131363618;

  public static int ivClose = 2131363672;

  public static int iv_app_icon = 2131363697;

  public static int layoutChannels = 2131363880;

  public static int layoutShareActions = 2131363886;

  public static int layout_auth_logo = 2131363895;

  public static int lzhu_auth_root = 2131364134;

  public static int name = 2131364416;

  public static int recycler = 2131364959;

  public static int scrollViewChannels = 2131365133;

  public static int scrollViewShareActions = 2131365134;

  public static int tvTitle = 2131365784;

  public static int tv_auth_arrow = 2131365819;

  public static int tv_auth_info = 2131365820;

  public static int tv_auth_protocol = 2131365821;

  public static int tv_auth_summary = 2131365822;

  public static int tv_auth_title = 2131365823;

  public static int tv_kouxin_logo = 2131365950;

  private R$id() {}
}
