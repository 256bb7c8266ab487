/*
 * Holds thirteen int ids under drawable names as static fields. The class has only a private
 * constructor, so it serves purely as a holder of constants.
 */
package com.jaltabex.lxy.mediakit.image_edit;

public final class R$drawable {
  public static int circle = 2131231483;

  public static int ic_cam_back = 2131231924;

  /**
   * ic_cam_backx is a separate field with its own value, one above ic_cam_back, not a second name
   * for the same value.
   */
  public static int ic_cam_backx = 2131231925;

  public static int ic_cam_crop_rotate = 2131231926;

  public static int ic_cam_crop_rotatex = 2131231927;

  public static int ic_cam_delete = 2131231928;

  public static int ic_cam_draw = 2131231929;

  public static int ic_cam_rotate = 2131231930;

  public static int ic_cam_sticker = 2131231931;

  public static int ic_cam_text = 2131231932;

  public static int ic_done = 2131232030;

  public static int selector_delete = 2131233195;

  public static int stroked_circle = 2131233558;

  private R$drawable() {}
}
