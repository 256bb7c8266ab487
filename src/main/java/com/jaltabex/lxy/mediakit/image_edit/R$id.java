/*
 * Holds thirty-two int ids as static fields. They are listed in ascending order of value, and that
 * order matches alphabetical order of the names, with the capitalized names first.
 */
package com.jaltabex.lxy.mediakit.image_edit;

public final class R$id {
  /**
   * CropOverlayView and CropProgressBar have the two lowest values here, and they are consecutive.
   */
  public static int CropOverlayView = 2131361796;

  public static int CropProgressBar = 2131361797;

  public static int ImageView_image = 2131361802;

  public static int add_text_et = 2131361965;

  public static int back_iv = 2131362104;

  public static int cancel_tv = 2131362366;

  /**
   * center, centerCrop and centerInside take three consecutive values, 2131362419 to 2131362421.
   * fitCenter is listed further down with an unrelated value.
   */
  public static int center = 2131362419;

  public static int centerCrop = 2131362420;

  public static int centerInside = 2131362421;

  public static int check_box = 2131362455;

  public static int container = 2131362692;

  public static int container_view = 2131362702;

  public static int crop_btn = 2131362767;

  public static int done_btn = 2131362873;

  public static int done_send_container = 2131362874;

  public static int filter_iv = 2131363097;

  public static int filter_name = 2131363098;

  public static int fitCenter = 2131363105;

  public static int fragment_container = 2131363155;

  public static int image_iv = 2131363514;

  public static int menu_container = 2131364257;

  /**
   * off, on and onTouch are three distinct ids, each two above the previous one, 2131364661,
   * 2131364663 and 2131364665.
   */
  public static int off = 2131364661;

  public static int on = 2131364663;

  public static int onTouch = 2131364665;

  public static int oval = 2131364702;

  public static int popuplayout = 2131364818;

  public static int rectangle = 2131364957;

  public static int recyclerview = 2131364964;

  public static int rotate_iv = 2131365079;

  public static int send_btn = 2131365185;

  public static int send_container = 2131365187;

  public static int toolbar_layout = 2131365666;

  private R$id() {}
}
