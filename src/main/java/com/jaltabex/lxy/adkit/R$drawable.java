/*
 * Holds integer identifiers for drawable resources used by the ad views: feed backgrounds,
 * buttons, close and dislike icons, and a splash logo. The fields are static but not final, so any
 * code can overwrite them at runtime.
 */
package com.jaltabex.lxy.adkit;

public final class R$drawable {
  public static int ad_icon_dislike_content = 2131231026;

  public static int bg_moment_feed = 2131231351;

  public static int bg_nearby_feed = 2131231358;

  public static int bg_stroll_creative_button = 2131231413;

  public static int bg_stroll_feed = 2131231415;

  public static int bg_stroll_rounded_2dp_gray = 2131231439;

  public static int btn_bg_creative = 2131231464;

  public static int dislike_icon = 2131231549;

  public static int ic_ad_close = 2131231763;

  public static int ic_close_download_info_dialog = 2131231996;

  public static int ic_logo_slogan_splash_ad = 2131232212;

  public static int icon_moment_vip_hide_ad = 2131232684;

  public static int shape_download_info_dialog_bg = 2131233347;

  public static int tt_ad_cover_btn_begin_bg = 2131233601;

  /**
   * The private constructor blocks instances; the class is used only through its static fields.
   */
  private R$drawable() {}
}
