/*
 * Holds integer identifiers for ad text resources, among them three ad unit entries (default,
 * horizontal, vertical) and info labels, as static non-final fields.
 */
package com.jaltabex.lxy.adkit;

public final class R$string {
  public static int ad_more_dislike_content = 2131951695;

  public static int ad_source_name_default = 2131951699;

  public static int ad_unit_id = 2131951701;

  public static int ad_view_info = 2131951702;

  public static int horizontal_ad_unit_id = 2131952610;

  public static int show_info = 2131954081;

  public static int vertical_ad_unit_id = 2131954900;

  /**
   * The private constructor blocks instances.
   */
  private R$string() {}
}
